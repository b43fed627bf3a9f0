/*
 * View binding for the activity_vip_nature layout. bind finds each required view once and keeps it
 * in a final field, and wraps the included pay-type section in its own
 * NatureIncludePayTypeBinding, so callers reach those views through includePayType. Both inflate
 * overloads end in bind.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

/**
 * Holds views found once by bind, so callers skip repeated findViewById.
 */
public final class ActivityVipNatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, not a view: it wraps the included layout's root.
   */
  @NonNull
  public final NatureIncludePayTypeBinding includePayType;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvCommodity;

  @NonNull
  public final TextView tvGoodsDesc;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvOpenVip;

  @NonNull
  public final TextView tvQuestion;

  /**
   * Reached only through bind, once all seven views and the nested binding exist.
   */
  private ActivityVipNatureBinding(@NonNull LinearLayout rootView, @NonNull NatureIncludePayTypeBinding includePayType, @NonNull ImageView ivAvatar, @NonNull ImageView ivBack, @NonNull RecyclerView rvCommodity, @NonNull TextView tvGoodsDesc, @NonNull TextView tvNickname, @NonNull TextView tvOpenVip, @NonNull TextView tvQuestion) {
    this.rootView = rootView;
    this.includePayType = includePayType;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.rvCommodity = rvCommodity;
    this.tvGoodsDesc = tvGoodsDesc;
    this.tvNickname = tvNickname;
    this.tvOpenVip = tvOpenVip;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached.
   */
  @NonNull
  public static ActivityVipNatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which bind needs; addView then
    // attaches it when asked.
    View root = inflater.inflate(R.layout.activity_vip_nature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipNatureBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      id = R.id.includePayType;
      // The include's id is looked up as a plain View first, so a missing include is caught here
      // like any other view.
      View includePayTypeView = rootView.findViewById(id);
      if (includePayTypeView == null) {
        break missingId;
      }
      // The included root is handed to NatureIncludePayTypeBinding.bind before the remaining views
      // are checked.
      NatureIncludePayTypeBinding includePayType = NatureIncludePayTypeBinding.bind(includePayTypeView);

      id = R.id.ivAvatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rvCommodity;
      RecyclerView rvCommodity = rootView.findViewById(id);
      if (rvCommodity == null) {
        break missingId;
      }

      id = R.id.tvGoodsDesc;
      TextView tvGoodsDesc = rootView.findViewById(id);
      if (tvGoodsDesc == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvOpenVip;
      TextView tvOpenVip = rootView.findViewById(id);
      if (tvOpenVip == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      TextView tvQuestion = rootView.findViewById(id);
      if (tvQuestion == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with another root type would fail here with
      // ClassCastException.
      return new ActivityVipNatureBinding((LinearLayout) rootView, includePayType, ivAvatar, ivBack, rvCommodity, tvGoodsDesc, tvNickname, tvOpenVip, tvQuestion);
    }
    // Turns the failing id back into its resource name, for example one ending in :id/tvQuestion,
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
