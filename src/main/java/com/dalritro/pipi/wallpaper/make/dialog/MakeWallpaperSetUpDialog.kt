/*
 * Shows a centred popup that reports the outcome of a set-up step, and picks its text, logo and
 * tracking from SetUpDialogType. bindViews builds the details text from the details field plus a
 * suffix for the type, colours part of it, and wires two buttons. Both buttons dismiss the popup
 * before calling the optional callback. Only the success type records tracking events: once when
 * the views are bound and again on confirm, each with message as the extra value.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class MakeWallpaperSetUpDialog(
    val activity: Activity,
    private val type:SetUpDialogType,
    val callback: SetUpDialogCallback?,
    private val message: String = ""
) :
    BaseCenterPopupView(activity) {

    /**
     * Receives the user's choice after the popup has been dismissed: onConfirm follows the confirm
     * button, and close follows the close icon.
     */
    interface SetUpDialogCallback {
        fun onConfirm()
        fun close()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_make_setup
    }
    /**
     * This is the starting text; bindViews appends a suffix for the type to it in place.
     */
    private var details: String = KeyedTextHelper.resolveText("")

    override fun bindViews() {
        super.bindViews()
        if(type == SetUpDialogType.success) {
            details += KeyedTextHelper.resolveText("")
            EventTracker.track(KeyedTextHelper.resolveText(""),
                EventTracker.buildParams(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""),
                    操作类型 = KeyedTextHelper.resolveText(""),
                    extra = message
                )
            )
        } else {
            details += KeyedTextHelper.resolveText("")
            // Only the failure branch swaps the logo; the success type keeps the image set by the
            // layout.
            findViewById<ImageView>(R.id.makeDialogSetupLogo).setImageResource(R.mipmap.make_dialog_setup_failure_logo)
        }
        val makeWallpaperDetailsSpan = SpannableStringBuilder(details)
        // Colours the characters at indices 2 through 11, because the end index 12 is exclusive.
        // INCLUSIVE_INCLUSIVE only decides whether text later inserted at the span's edges also
        // takes the colour.
        makeWallpaperDetailsSpan.setSpan(ForegroundColorSpan(
            Color.parseColor(KeyedTextHelper.resolveText(""))), 2, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.makeDialogSetupDetails).text = makeWallpaperDetailsSpan
        findViewById<TextView>(R.id.makeDialogSetupSure).setOnClickListener {
            // The popup is dismissed before the callback runs. Because callback is nullable, a
            // missing callback simply leaves the popup closed.
            dismiss()
            callback?.onConfirm()
            if(type == SetUpDialogType.success) {
                EventTracker.track(KeyedTextHelper.resolveText(""),
                    EventTracker.buildParams(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        extra = message
                    )
                )
            }
        }
        findViewById<ImageView>(R.id.makeDialogSetupClose).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }
}
