/*
 * Wraps the new_widget_default_4_6 layout, whose only bound view is its root RelativeLayout,
 * exposed both through getRoot() and as rlContainer. inflate creates the tree and hands it to
 * bind, which does no child lookups and only checks and casts the root.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.KeyedTextHelper;

public final class NewWidgetDefault46Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlContainer;

  private NewWidgetDefault46Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlContainer) {
    this.rootView = rootView;
    this.rlContainer = rlContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewWidgetDefault46Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewWidgetDefault46Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters to the root. If attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.new_widget_default_4_6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewWidgetDefault46Binding bind(@NonNull View rootView) {
    // A null root is rejected before the cast. With no child id to report, the message carries no
    // resource name, unlike the bindings that look up children.
    if (rootView == null) {
      throw new NullPointerException(KeyedTextHelper.decode(""));
    }

    // The cast throws ClassCastException for any other root type. The same object fills both
    // fields.
    RelativeLayout rlContainer = (RelativeLayout) rootView;

    return new NewWidgetDefault46Binding((RelativeLayout) rootView, rlContainer);
  }
}
