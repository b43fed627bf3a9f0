/*
 * View binding for the dialog_qr_code_wp_upload layout, keeping its upload and cancel text buttons
 * as final fields. Both inflate overloads build the layout and end in bind, which throws
 * NullPointerException if either button id is not in the tree.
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

/** View binding of layout/dialog_qr_code_wp_upload.xml, in the form the binding generator writes. */
public final class DialogQrCodeWpUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView uploadButton;

  @NonNull
  public final TextView cancelButton;

  /**
   * Only bind constructs this, so both fields are always set.
   */
  private DialogQrCodeWpUploadBinding(@NonNull LinearLayout rootView, @NonNull TextView uploadButton, @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.uploadButton = uploadButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root is inflated without layout params and left unattached.
   */
  @NonNull
  public static DialogQrCodeWpUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrCodeWpUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false inflate returns the inflated root rather than the parent; addView attaches
    // it afterwards.
    View root = inflater.inflate(R.layout.dialog_qr_code_wp_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Upload is looked up first, then cancel; with neither present, the message names upload_button.
   */
  @NonNull
  public static DialogQrCodeWpUploadBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      id = R.id.upload_button;
      TextView uploadButton = rootView.findViewById(id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root.
      return new DialogQrCodeWpUploadBinding((LinearLayout) rootView, uploadButton, cancelButton);
    }
    // The failing id becomes a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
