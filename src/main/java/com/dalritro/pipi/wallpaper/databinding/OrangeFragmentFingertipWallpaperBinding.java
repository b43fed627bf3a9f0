/*
 * Binds orange_fragment_fingertip_wallpaper, whose root ConstraintLayout holds a single
 * FrameLayout container. inflate builds the tree and defers to bind, which resolves fl_container
 * and throws with its resource name if it is missing. Because of that check, a returned binding
 * never has a null container.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.KeyedTextHelper;

public final class OrangeFragmentFingertipWallpaperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  private OrangeFragmentFingertipWallpaperBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.flContainer = flContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrangeFragmentFingertipWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrangeFragmentFingertipWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root its layout parameters without adding
    // it. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.orange_fragment_fingertip_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrangeFragmentFingertipWallpaperBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      // fl_container is the only required child. If it is absent, the block exits with id still
      // set to it.
      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      // The root cast happens after the lookup, so a root of another type throws
      // ClassCastException here.
      return new OrangeFragmentFingertipWallpaperBinding((ConstraintLayout) rootView, flContainer);
    }
    // The message ends with a name of the form package:id/fl_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(KeyedTextHelper.decode("").concat(missingId));
  }
}
