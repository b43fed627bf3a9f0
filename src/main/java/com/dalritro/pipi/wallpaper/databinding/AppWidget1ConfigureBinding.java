package com.dalritro.pipi.wallpaper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of the widget configure page (AppWidgetConfigureActivity declares it; nothing binds through it yet). */
public final class AppWidget1ConfigureBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private AppWidget1ConfigureBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
