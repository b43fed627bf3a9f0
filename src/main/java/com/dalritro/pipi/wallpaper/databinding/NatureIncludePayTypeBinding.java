/*
 * Binds nature_include_pay_type, a LinearLayout holding two text views, tvAliPay and tvWxPay.
 * inflate creates the layout and optionally attaches it, then hands the root to bind. bind checks
 * both ids in order and returns the binding only when both views exist. Otherwise it throws with
 * the resource name of the first missing one.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

public final class NatureIncludePayTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAliPay;

  @NonNull
  public final TextView tvWxPay;

  private NatureIncludePayTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAliPay,
      @NonNull TextView tvWxPay) {
    this.rootView = rootView;
    this.tvAliPay = tvAliPay;
    this.tvWxPay = tvWxPay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NatureIncludePayTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NatureIncludePayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here even when the caller asks to attach, so the returned view is
    // the layout root; adding it to the parent happens separately below.
    View root = inflater.inflate(R.layout.nature_include_pay_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NatureIncludePayTypeBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    // A break leaves this block with id set to the lookup that failed; falling through to the end
    // means both views were found.
    missingId: {
      id = R.id.tvAliPay;
      TextView tvAliPay = rootView.findViewById(id);
      if (tvAliPay == null) {
        break missingId;
      }

      id = R.id.tvWxPay;
      TextView tvWxPay = rootView.findViewById(id);
      if (tvWxPay == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new NatureIncludePayTypeBinding((LinearLayout) rootView, tvAliPay, tvWxPay);
    }
    // getResourceName turns the numeric id into its resource name so the exception says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
