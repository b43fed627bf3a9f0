/*
 * Full-screen guide popup: tapping anywhere on its content closes it, while tapping the video
 * image opens WebViewActivity and then closes.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import kotlinx.android.synthetic.main.guide_ku_yin.view.*

class KYGuideDialog(var mContext: Context) : BaseFullScreenPopupView(mContext) {

    var showAd4GuideDismiss = true

    interface CloseListener {
        fun close()
    }

    override fun onCreate() {
        super.onCreate()
        // Any tap on the whole content view dismisses; imgVideo's own listener takes taps on that
        // image instead.
        popupContentView.setOnClickListener {
            dismiss()
        }
        imgVideo.setOnClickListener {
            WebViewActivity.start(mContext)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_ku_yin
    }
}
