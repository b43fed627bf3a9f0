/*
 * Binds the orange_fragment_mine layout: three feature rows, the avatar and VIP images, a feature
 * container, a case-number text view and a nickname text view. bind looks up the nine children in
 * declaration order, setting each id before its lookup so the error path can name whichever one
 * failed first. A binding is returned only when all nine are found. Both inflate overloads feed
 * the newly inflated root into that same bind, so code that already holds the tree can call bind
 * directly.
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
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLLinearLayout;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.custom.CaseNumberTextView;

import unnamed.KeyedTextHelper;

public final class OrangeFragmentMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cslFeatureFunctionSwitch;

  @NonNull
  public final ConstraintLayout cslFeatureGroupQq;

  @NonNull
  public final ConstraintLayout cslFeatureSetting;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ImageView ivVipDecor;

  @NonNull
  public final BLLinearLayout llFeatures;

  /**
   * This is a project view type. The view under tv_case_numb must be this class or a subclass.
   */
  @NonNull
  public final CaseNumberTextView tvCaseNumb;

  @NonNull
  public final TextView tvNickname;

  private OrangeFragmentMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cslFeatureFunctionSwitch,
      @NonNull ConstraintLayout cslFeatureGroupQq,
      @NonNull ConstraintLayout cslFeatureSetting, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivVip, @NonNull ImageView ivVipDecor,
      @NonNull BLLinearLayout llFeatures, @NonNull CaseNumberTextView tvCaseNumb,
      @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.cslFeatureFunctionSwitch = cslFeatureFunctionSwitch;
    this.cslFeatureGroupQq = cslFeatureGroupQq;
    this.cslFeatureSetting = cslFeatureSetting;
    this.ivAvatar = ivAvatar;
    this.ivVip = ivVip;
    this.ivVipDecor = ivVipDecor;
    this.llFeatures = llFeatures;
    this.tvCaseNumb = tvCaseNumb;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrangeFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrangeFragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Adding the root is a separate step that requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.orange_fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrangeFragmentMineBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this block with id left on the failing view. If several
    // views are missing, only the first in this order is reported.
    missingId: {
      id = R.id.csl_feature_function_switch;
      ConstraintLayout cslFeatureFunctionSwitch = rootView.findViewById(id);
      if (cslFeatureFunctionSwitch == null) {
        break missingId;
      }

      id = R.id.csl_feature_group_qq;
      ConstraintLayout cslFeatureGroupQq = rootView.findViewById(id);
      if (cslFeatureGroupQq == null) {
        break missingId;
      }

      id = R.id.csl_feature_setting;
      ConstraintLayout cslFeatureSetting = rootView.findViewById(id);
      if (cslFeatureSetting == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.iv_vip_decor;
      ImageView ivVipDecor = rootView.findViewById(id);
      if (ivVipDecor == null) {
        break missingId;
      }

      id = R.id.ll_features;
      // The target types here and at tv_case_numb are custom views. A view of another class under
      // these ids makes the assignment throw ClassCastException instead of reaching the error
      // path.
      BLLinearLayout llFeatures = rootView.findViewById(id);
      if (llFeatures == null) {
        break missingId;
      }

      id = R.id.tv_case_numb;
      CaseNumberTextView tvCaseNumb = rootView.findViewById(id);
      if (tvCaseNumb == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      // Four parameters are ConstraintLayout and three are ImageView, so the argument order must
      // match the constructor or views are silently swapped between fields.
      return new OrangeFragmentMineBinding((ConstraintLayout) rootView, cslFeatureFunctionSwitch,
          cslFeatureGroupQq, cslFeatureSetting, ivAvatar, ivVip, ivVipDecor, llFeatures, tvCaseNumb,
          tvNickname);
    }
    // The failing id is resolved to its full resource name and appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(KeyedTextHelper.decode("").concat(missingId));
  }
}
