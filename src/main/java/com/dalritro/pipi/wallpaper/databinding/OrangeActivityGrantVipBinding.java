/*
 * Binds the orange_activity_grant_vip layout, exposing its containers, the back and card images,
 * the list, a nested binding for an included payment-type layout and several text views. bind
 * checks eleven ids in declaration order, stops at the first one that is missing and reports it by
 * resource name. The binding is built only when every id is found. The included layout is not kept
 * as a raw view: the view found under rlPayRoot is passed to NatureIncludePayTypeBinding.bind, and
 * only that result is stored.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLTextView;
import com.telvalio.tcbz.R;

import unnamed.KeyedTextHelper;

public final class OrangeActivityGrantVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cl1;

  @NonNull
  public final ConstraintLayout clProtocol;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final ImageView ivVipCard;

  @NonNull
  public final RecyclerView listVip;

  /**
   * This holds a binding for the included layout rather than the include's root view; the inner
   * views are reached through its own fields.
   */
  @NonNull
  public final NatureIncludePayTypeBinding rlPayRoot;

  @NonNull
  public final TextView tvProductInfo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVipAgreement;

  @NonNull
  public final BLTextView tvVipGrant;

  @NonNull
  public final TextView tvVipRenew;

  private OrangeActivityGrantVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cl1, @NonNull ConstraintLayout clProtocol,
      @NonNull ImageView ivBtnBack, @NonNull ImageView ivVipCard,
      @NonNull RecyclerView listVip, @NonNull NatureIncludePayTypeBinding rlPayRoot,
      @NonNull TextView tvProductInfo, @NonNull TextView tvTitle,
      @NonNull TextView tvVipAgreement, @NonNull BLTextView tvVipGrant,
      @NonNull TextView tvVipRenew) {
    this.rootView = rootView;
    this.cl1 = cl1;
    this.clProtocol = clProtocol;
    this.ivBtnBack = ivBtnBack;
    this.ivVipCard = ivVipCard;
    this.listVip = listVip;
    this.rlPayRoot = rlPayRoot;
    this.tvProductInfo = tvProductInfo;
    this.tvTitle = tvTitle;
    this.tvVipAgreement = tvVipAgreement;
    this.tvVipGrant = tvVipGrant;
    this.tvVipRenew = tvVipRenew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrangeActivityGrantVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrangeActivityGrantVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout constant comes from the fully qualified R class.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.orange_activity_grant_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrangeActivityGrantVipBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      // The ids in this method come from two R classes, the imported one and the fully qualified
      // one. Each constant must match an id present in the inflated tree, or its lookup returns
      // null and the error path runs.
      id = R.id.cl1;
      ConstraintLayout cl1 = rootView.findViewById(id);
      if (cl1 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.clProtocol;
      ConstraintLayout clProtocol = rootView.findViewById(id);
      if (clProtocol == null) {
        break missingId;
      }

      id = R.id.iv_btn_back;
      ImageView ivBtnBack = rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.iv_vip_card;
      ImageView ivVipCard = rootView.findViewById(id);
      if (ivVipCard == null) {
        break missingId;
      }

      id = R.id.listVip;
      RecyclerView listVip = rootView.findViewById(id);
      if (listVip == null) {
        break missingId;
      }

      id = R.id.rlPayRoot;
      // The include's root is first found as a plain View, so a missing include is reported as
      // rlPayRoot itself before any nested bind runs.
      View rlPayRoot = rootView.findViewById(id);
      if (rlPayRoot == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so a failure inside it surfaces ahead
      // of a missing tvProductInfo or any later view.
      NatureIncludePayTypeBinding binding_rlPayRoot = NatureIncludePayTypeBinding.bind(rlPayRoot);

      id = R.id.tvProductInfo;
      TextView tvProductInfo = rootView.findViewById(id);
      if (tvProductInfo == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVipAgreement;
      TextView tvVipAgreement = rootView.findViewById(id);
      if (tvVipAgreement == null) {
        break missingId;
      }

      id = R.id.tvVipGrant;
      // findViewById infers BLTextView from the assignment. If the view under this id has another
      // type, the assignment throws ClassCastException rather than taking the null path.
      BLTextView tvVipGrant = rootView.findViewById(id);
      if (tvVipGrant == null) {
        break missingId;
      }

      id = R.id.tvVipRenew;
      TextView tvVipRenew = rootView.findViewById(id);
      if (tvVipRenew == null) {
        break missingId;
      }

      // The nested binding is passed here, not the raw include view. Several parameters share a
      // type, so the argument order must follow the constructor exactly or views end up in the
      // wrong fields.
      return new OrangeActivityGrantVipBinding((ConstraintLayout) rootView, cl1, clProtocol,
          ivBtnBack, ivVipCard, listVip, binding_rlPayRoot, tvProductInfo, tvTitle, tvVipAgreement,
          tvVipGrant, tvVipRenew);
    }
    // This runs only after a break, with id holding the first missing view, whose resource name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(KeyedTextHelper.decode("").concat(missingId));
  }
}
