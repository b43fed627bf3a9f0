/*
 * View binding that looks up each required view of activity_qrcode_wp_detail once and keeps it in
 * a final field. Both inflate overloads end in bind, which either returns a complete binding or
 * throws NullPointerException naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer;
import com.dalritro.pipi.wallpaper.R;

/** View binding of layout/activity_qrcode_wp_detail.xml, in the form the binding generator writes. */
public final class ActivityQrcodeWpDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final WallpaperQRContainer qrContainer;

  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final TextView inputText;

  @NonNull
  public final TextView uploadButton;

  @NonNull
  public final TextView setButton;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private ActivityQrcodeWpDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView nameText, @NonNull WallpaperQRContainer qrContainer, @NonNull LinearLayout panel, @NonNull TextView inputText, @NonNull TextView uploadButton, @NonNull TextView setButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.nameText = nameText;
    this.qrContainer = qrContainer;
    this.panel = panel;
    this.inputText = inputText;
    this.uploadButton = uploadButton;
    this.setButton = setButton;
  }

  /**
   * The layout's root, the same view bind was given.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and stays detached.
   */
  @NonNull
  public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root (with attach true the parent would
    // be returned), and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_qrcode_wp_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the views up in order; the first null breaks out of the labelled block to the throw, so
   * no half-filled binding is ever built.
   */
  @NonNull
  public static ActivityQrcodeWpDetailBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.qr_container;
      WallpaperQRContainer qrContainer = rootView.findViewById(id);
      if (qrContainer == null) {
        break missingId;
      }

      id = R.id.panel;
      LinearLayout panel = rootView.findViewById(id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.input_text;
      TextView inputText = rootView.findViewById(id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.upload_button;
      TextView uploadButton = rootView.findViewById(id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.set_button;
      TextView setButton = rootView.findViewById(id);
      if (setButton == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityQrcodeWpDetailBinding((LinearLayout) rootView, backButton, nameText, qrContainer, panel, inputText, uploadButton, setButton);
    }
    // getResourceName gives the package:type/name form, so a missing back button shows in the
    // message as a name ending in :id/back_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
