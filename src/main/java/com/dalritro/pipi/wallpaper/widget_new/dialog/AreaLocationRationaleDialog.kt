/*
 * Shows a centered popup with a close icon and an open button, passes the user's choice to the
 * callback as 0 for close or 1 for open, and then dismisses itself.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Callback3

@SuppressLint("ViewConstructor")
class AreaLocationRationaleDialog(context: Context, private val callback : Callback3<Int>) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_location_rationale
    }

    override fun initViews() {
        super.initViews()

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // The callback is called before dismiss in both handlers.
            callback.call(0)
            dismiss()
        }
        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            callback.call(1)
            dismiss()
        }
    }

}
