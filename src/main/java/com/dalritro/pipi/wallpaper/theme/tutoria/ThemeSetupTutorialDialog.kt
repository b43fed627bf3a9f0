/*
 * Shows a centered popup built from dialog_theme_setup_tutorial. The close icon only dismisses it,
 * while the confirm text dismisses it and then passes the stored context to
 * AccessibilityHelper.openSettings.
 */
package com.dalritro.pipi.wallpaper.theme.tutoria

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.AccessibilityHelper

class ThemeSetupTutorialDialog(
    var mContext: Context,
) : BaseCenterPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_setup_tutorial
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // Dismissed first, so the popup is already closing before the settings call runs.
            dismiss()
            AccessibilityHelper.openSettings(mContext)
        }
    }
}
