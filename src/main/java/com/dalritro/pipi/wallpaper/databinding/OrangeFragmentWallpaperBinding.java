/*
 * Binds orange_fragment_wallpaper, pairing a category tab layout with a ViewPager2 under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind, which resolves tbCategory
 * and then vpHome and throws, naming the first one that is missing. The child ids come from the
 * imported R class, while the layout constant is qualified with the other R class.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.telvalio.tcbz.R;
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout;

import unnamed.KeyedTextHelper;

public final class OrangeFragmentWallpaperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MinAbleTabLayout tbCategory;

  @NonNull
  public final ViewPager2 vpHome;

  private OrangeFragmentWallpaperBinding(@NonNull ConstraintLayout rootView,
      @NonNull MinAbleTabLayout tbCategory, @NonNull ViewPager2 vpHome) {
    this.rootView = rootView;
    this.tbCategory = tbCategory;
    this.vpHome = vpHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrangeFragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrangeFragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only lends layout parameters. Attaching follows separately
    // and needs a non-null parent.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.orange_fragment_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrangeFragmentWallpaperBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      // tbCategory is checked first, so if both children are absent the message names tbCategory
      // only.
      id = R.id.tbCategory;
      MinAbleTabLayout tbCategory = rootView.findViewById(id);
      if (tbCategory == null) {
        break missingId;
      }

      id = R.id.vpHome;
      // vpHome is reached only after the tab layout was found. If it is missing, id now names
      // vpHome for the error path.
      ViewPager2 vpHome = rootView.findViewById(id);
      if (vpHome == null) {
        break missingId;
      }

      // The root cast happens last. A root that is not a ConstraintLayout throws
      // ClassCastException even though both children were found.
      return new OrangeFragmentWallpaperBinding((ConstraintLayout) rootView, tbCategory, vpHome);
    }
    // This runs only after a break and appends the full resource name of the missing view to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(KeyedTextHelper.decode("").concat(missingId));
  }
}
