/*
 * View binding for the fingertip_item_vip_commodity layout, a FrameLayout-rooted item holding an
 * amount, an amount unit and a goods name. bind looks up the three text views and exposes the root
 * twice, through getRoot and as viewItemRoot.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

public final class FingertipItemVipCommodityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvAmountUnit;

  @NonNull
  public final TextView tvGoodsName;

  /**
   * Not looked up: bind passes the root itself here, so it is the same object as rootView.
   */
  @NonNull
  public final FrameLayout viewItemRoot;

  private FingertipItemVipCommodityBinding(@NonNull FrameLayout rootView, @NonNull TextView tvAmount, @NonNull TextView tvAmountUnit, @NonNull TextView tvGoodsName, @NonNull FrameLayout viewItemRoot) {
    this.rootView = rootView;
    this.tvAmount = tvAmount;
    this.tvAmountUnit = tvAmountUnit;
    this.tvGoodsName = tvGoodsName;
    this.viewItemRoot = viewItemRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the item detached.
   */
  @NonNull
  public static FingertipItemVipCommodityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingertipItemVipCommodityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the item root itself; addView attaches it only when
    // requested.
    View root = inflater.inflate(R.layout.fingertip_item_vip_commodity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the three text views are searched; the root needs no lookup since it is the view passed
   * in.
   */
  @NonNull
  public static FingertipItemVipCommodityBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvAmount;
      TextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvAmountUnit;
      TextView tvAmountUnit = rootView.findViewById(id);
      if (tvAmountUnit == null) {
        break missingId;
      }

      id = R.id.tvGoodsName;
      TextView tvGoodsName = rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      // The root is cast to FrameLayout for both root fields; a different root type throws
      // ClassCastException.
      return new FingertipItemVipCommodityBinding((FrameLayout) rootView, tvAmount, tvAmountUnit, tvGoodsName, (FrameLayout) rootView);
    }
    // For example, a layout without tvAmountUnit fails with a message naming an id ending in
    // :id/tvAmountUnit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
