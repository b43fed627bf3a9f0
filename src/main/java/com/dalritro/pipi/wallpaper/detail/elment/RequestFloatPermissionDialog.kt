/*
 * Shows a centered prompt for the floating-window permission with a close image and an open text
 * button. Tracking events fire on show, close and open only when sceneType is 0; with the default
 * of -1 nothing is logged. Close only dismisses. Open dismisses, plays the FLOAT voice hint and
 * then calls onConfirm.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class RequestFloatPermissionDialog(
    var mContext: Context,
    var callback: FloatPermissionCallback? = null,
    var sceneType: Int = -1
) : BaseCenterPopupView(mContext) {

    interface FloatPermissionCallback {
        fun onConfirm()
    }

    override fun onCreate() {
        super.onCreate()
        // cancelTitleTv is the imgClose image, not a text view.
        val cancelTitleTv = findViewById<ImageView>(R.id.imgClose)
        val leftTv = findViewById<TextView>(R.id.tvOpen)
        // The comment below reads "tap cancel": this path only dismisses and never calls the
        // callback.
        cancelTitleTv.setOnClickListener {
            //点击取消
            if (sceneType == 0){
                EventTracker.track(
                    KeyedTextHelper.decode(""),
                    EventTracker.buildParams(
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode("")
                    )
                )
            }
            dismiss()
        }
        // leftTv is the tvOpen button.
        leftTv.setOnClickListener {
            if (sceneType == 0){
                EventTracker.track(
                    KeyedTextHelper.decode(""),
                    EventTracker.buildParams(
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode("")
                    )
                )
            }
            // The order is dismiss, then the voice hint using the popup's context, then onConfirm;
            // with a null callback the popup still dismisses and the hint still plays.
            dismiss()
            VoiceHintHelper.playVoiceHint(context, VoiceHintHelper.SceneType.FLOAT)
            callback?.onConfirm()
        }
    }

    /**
     * Logs on each show, but only for scene 0.
     */
    override fun onShow() {
        super.onShow()
        if (sceneType == 0){
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    actionType = KeyedTextHelper.decode("")
                )
            )
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_request_float_permission_dialog
    }
}
