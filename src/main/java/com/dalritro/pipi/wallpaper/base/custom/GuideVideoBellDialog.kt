/*
 * Full-screen guide popup with two exits: tapping the image reports an event, opens
 * WebViewActivity and dismisses, while the cancel text only dismisses. Showing the popup reports
 * its own event. The showAd4GuideDismiss flag links the image handler to onDismiss, so the dismiss
 * event and the close callback happen only when the popup is closed some other way than by the
 * image tap.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import kotlinx.android.synthetic.main.guide_look_video_bell.view.*
import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
 *@describe 引导看视频获取手机铃声
 */
class GuideVideoBellDialog(
	context: Context,
	var callback: CloseCallback? = null
) : BaseFullScreenPopupView(context) {

    var mContext: Context = context

    override fun onCreate() {
        super.onCreate()

        tv_cancel_test.setOnClickListener {
            dismissOnClick()
        }

        // Clears the flag before dismiss(), so the later onDismiss skips both the dismiss event
        // and the callback; nothing in this class sets the flag back to true.
        imgVideoBell.setOnClickListener {

            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                )
            )

            WebViewActivity.start(mContext)
            showAd4GuideDismiss = false
            dismiss()
        }
    }

    /**
     * Starts true, so any dismissal before an image tap, such as the cancel text, reaches the
     * callback.
     */
    var showAd4GuideDismiss = true

    override fun onShow() {
        super.onShow()

        EventTracker.track(
            KeyedTextHelper.decode(""),
            EventTracker.buildParams(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                state = KeyedTextHelper.decode(""),
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()

        // callback is optional; when it is null, the dismiss event is still reported and nothing
        // else happens.
        if (showAd4GuideDismiss) {

            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                )
            )

            callback?.close()
        }
    }

    private fun dismissOnClick() {
        dismiss()
    }

    override fun getImplLayoutId(): Int = R.layout.guide_look_video_bell

    interface CloseCallback {
        fun close()
    }

}
