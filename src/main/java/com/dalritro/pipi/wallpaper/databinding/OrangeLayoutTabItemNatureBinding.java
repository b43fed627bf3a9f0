/*
 * Binds one tab item of the orange home skin. Its LinearLayout root holds a single text view,
 * exposed as tabText. Only the three-argument inflate exists, and it always goes through bind.
 * bind fails as soon as that one view is absent.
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

/**
 * View binding of orange_layout_tab_item_nature (a category tab of the orange home skin).
 */
public final class OrangeLayoutTabItemNatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tabText;

  private OrangeLayoutTabItemNatureBinding(@NonNull LinearLayout rootView, @NonNull TextView tabText) {
    this.rootView = rootView;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrangeLayoutTabItemNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so bind gets the tab's root; the attach is done afterwards
    // only on request.
    View root = inflater.inflate(R.layout.orange_layout_tab_item_nature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrangeLayoutTabItemNatureBinding bind(@NonNull View rootView) {
    // The field tabText is filled from the view with id tvTab.
    TextView tabText = rootView.findViewById(R.id.tvTab);
    if (tabText == null) {
      // The exception message is the bare resource name of tvTab, with no prefix.
      throw new NullPointerException(rootView.getResources().getResourceName(R.id.tvTab));
    }
    return new OrangeLayoutTabItemNatureBinding((LinearLayout) rootView, tabText);
  }
}
