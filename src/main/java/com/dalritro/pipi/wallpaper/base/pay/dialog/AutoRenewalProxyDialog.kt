/*
 * Shows a bottom sheet that asks the user to agree before paying through the controller `payArg`,
 * with a per-channel hint rendered in a web view. Each of the two buttons logs a tracking event
 * built from the controller's event helper and the product's display name, then passes a code to
 * `callback` and dismisses. `onShow` reports a statistics record for the current channel and
 * product id and logs an exposure event. Missing event names, activity types or goods names fall
 * back to empty strings rather than skipping the event.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SmartWebView
import unnamed.AdChannelHolder
import unnamed.Callback3
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.AppStateManager
import unnamed.StatisticsHelper
import unnamed.VipPayController

class AutoRenewalProxyDialog(
    private val payArg: VipPayController, private val callback: Callback3<Int>
) : BottomPopupView(payArg.activity) {

    override fun getImplLayoutId() = R.layout.dialog_auto_renewal_proxy

    override fun onCreate() {
        super.onCreate()
        // The HTML comes from app state chosen by channel, so different channels can see different
        // terms in the same layout.
        findViewById<SmartWebView>(R.id.webView).loadContent(AppStateManager.getHintForChannel())
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            EventTracker.onEvent(
                payArg.eventHelper?.eventName ?: "", EventTracker.buildEventParams(
                    payArg.eventHelper?.activityType ?: "", KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""), payArg.product.showGoodsName ?: ""
                )
            )
            // Code 0 means the user closed the sheet. The callback runs before dismiss, so the
            // caller reacts while the popup is still attached.
            callback.call(0)
            dismiss()
        }

        findViewById<TextView>(R.id.btnAgree).setOnClickListener {
            EventTracker.onEvent(
                payArg.eventHelper?.eventName ?: "", EventTracker.buildEventParams(
                    payArg.eventHelper?.activityType ?: "", KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""), payArg.product.showGoodsName ?: ""
                )
            )
            // Code 1 means the user agreed. Callers tell the two outcomes apart only by this
            // integer.
            callback.call(1)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // This runs on every show, not just the first one, so showing the sheet again reports
        // again.
        StatisticsHelper.report(
            AdChannelHolder.getChannel(),
            payArg.product.showGoodsId, KeyedTextHelper.decode(""),
            KeyedTextHelper.decode("")
        )

        EventTracker.onEvent(
            payArg.eventHelper?.eventName ?: "", EventTracker.buildEventParams(
                payArg.eventHelper?.activityType ?: "", KeyedTextHelper.decode(""),
                elementName = KeyedTextHelper.decode(""), goodsName = payArg.product.showGoodsName ?: ""
            )
        )
    }
}
