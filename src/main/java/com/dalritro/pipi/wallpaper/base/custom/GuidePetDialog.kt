/*
 * A full-screen guide popup that points the user to the desktop pet screen. initView wires two
 * taps. Tapping the background records an event and closes the popup. Tapping the pet image
 * records an event, starts PetAct and clears showAd4GuideDismiss before closing. onPopupDismiss
 * reads that flag, so the caller's CloseCallback runs only when the popup closed without going to
 * the pet screen.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.pet.PetAct
import kotlinx.android.synthetic.main.guide_look_pet.view.*
import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
 * 引导用户查看桌面宠物的弹窗
 */
class GuidePetDialog(context: Context, var callback: CloseCallback? = null) :
    BaseFullScreenPopupView(context) {

    var mContext: Context = context
    /**
     * Stays true unless the pet image was tapped; onPopupDismiss uses it to decide whether to
     * notify callback.
     */
    var showAd4GuideDismiss = true

    override fun initView() {
        super.initView()
        rootContentView.setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.convertToReadableText(""),
                EventTracker.buildParams(
                    KeyedTextHelper.convertToReadableText(""),
                    KeyedTextHelper.convertToReadableText(""),
                    KeyedTextHelper.convertToReadableText(""),
                    KeyedTextHelper.convertToReadableText("")
                )
            )
            dismissPopup()
        }
        imgHomePet.setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.convertToReadableText(""),
                EventTracker.buildParams(
                    KeyedTextHelper.convertToReadableText(""),
                    KeyedTextHelper.convertToReadableText(""),
                    KeyedTextHelper.convertToReadableText(""),
                    KeyedTextHelper.convertToReadableText("")
                )
            )
            mContext.let {
                it.startActivity(Intent(it, PetAct::class.java))
                // Cleared before dismissPopup so that the dismiss handling sees the user was sent
                // to PetAct and skips callback.
                showAd4GuideDismiss = false
                dismissPopup()
            }
        }
    }

    override fun onPopupShow() {
        super.onPopupShow()
        // Records an event each time the popup is shown.
        EventTracker.track(
            KeyedTextHelper.convertToReadableText(""),
            EventTracker.buildParams(
                KeyedTextHelper.convertToReadableText(""),
                KeyedTextHelper.convertToReadableText(""),
                action = KeyedTextHelper.convertToReadableText("")
            )
        )
    }

    override fun onPopupDismiss() {
        super.onPopupDismiss()
        // With a null callback nothing is notified.
        if (showAd4GuideDismiss)
            callback?.close()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_look_pet
    }

    /**
     * Lets the caller continue its own flow when the guide closes without a visit to the pet
     * screen.
     */
    interface CloseCallback {
        fun close()
    }
}
