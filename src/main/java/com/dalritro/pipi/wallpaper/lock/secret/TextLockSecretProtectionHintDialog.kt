/*
 * A bottom popup with close, continue and quit buttons, each of which dismisses it. It records a
 * tracking event through EventTracker on creation and on the continue and quit taps. Only the quit
 * tap runs the listeners callback.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.app.Activity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_text_lock_secret_protection_hint.view.*
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class TextLockSecretProtectionHintDialog(mContext: Activity, val listeners:() -> Unit) : BaseBottomPopupView(mContext) {
    /**
     * Despite its name, it shows nothing: it only builds and tracks an event, with s and type as
     * the last two arguments.
     */
    private fun showDialog(s: String, type: String = KeyedTextHelper.resolve("")) {
        EventTracker
            .track(KeyedTextHelper.resolve(""), EventTracker.buildEvent(KeyedTextHelper.resolve(""), KeyedTextHelper.resolve(""), s, type))
    }

    private fun bindClicks() {
        close.setOnClickListener {
            dismiss()
        }
        goOnSetting.setOnClickListener {
            showDialog(KeyedTextHelper.resolve(""))
            dismiss()
        }
        quitSetting.setOnClickListener {
            showDialog(KeyedTextHelper.resolve(""))
            // The callback runs before dismiss() is called.
            listeners()
            dismiss()
        }
    }

    override fun onCreate() {
        // Records the creation event before the click handlers are bound.
        showDialog("", KeyedTextHelper.resolve(""))
        bindClicks()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_lock_secret_protection_hint
    }

}
