/*
 * Shows a centered, full-width popup after a successful payment for an auto-renewing product,
 * naming the free-trial days when there are any. onShow tracks the display, and each of the two
 * buttons tracks its own event and then dismisses. Every dismissal, from either button or any
 * other cause, ends in callback.close().
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.PaySuccessCallback
import unnamed.VipPayController

class PaySuccessful4AutoRenewalDialog(
    payArg: VipPayController,
    callback: PaySuccessCallback
) : BaseCenterPopupView(payArg.activity) {

    var payArg = payArg
    var callback = callback

    override fun getImplLayoutId() = R.layout.dialog_pay_successful_for_auto_renewal

    /**
     * The maximum width is the full screen width, so the popup is never narrowed below it.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth()

    override fun onShow() {
        super.onShow()
        val showGoodsName = payArg.product.showGoodsName
        EventTracker.track(KeyedTextHelper.resolveText(""),
            EventTracker.buildParams(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                action = KeyedTextHelper.resolveText(""),
                goodsName = showGoodsName ?: ""
            ))
    }

    override fun onCreate() {
        super.onCreate()
        val free = payArg.product.freeDay

        // When freeDay is zero or negative, tvInfo keeps the text the layout gives it.
        if (free > 0) {
            // The day count sits between two resolved text pieces, joined by string concatenation.
            findViewById<TextView>(R.id.tvInfo).text = KeyedTextHelper.resolveText("") + free + KeyedTextHelper.resolveText("")
        }

        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            EventTracker.track(KeyedTextHelper.resolveText(""),
                EventTracker.buildParams(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                ))
            dismiss()
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(KeyedTextHelper.resolveText(""),
                EventTracker.buildParams(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                ))
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // No state is checked here, so close() runs once on every dismissal, whichever button
        // caused it.
        callback.close()
    }

}
