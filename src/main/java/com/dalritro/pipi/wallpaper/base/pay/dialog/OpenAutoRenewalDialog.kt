/*
 * Shows a full-width centered popup offering to turn on auto-renewal, filled with day counts from
 * the payment controller. `onCreate` fills the texts first and then wires the close and open
 * buttons. Each tap and each show logs a tracking event. Only the open button, after a one-second
 * debounce, calls `callback.onConfirm()`. Closing just dismisses the popup without telling the
 * caller.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ConfirmCallback
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.VipPayController

class OpenAutoRenewalDialog(var payArg: VipPayController, var callback: ConfirmCallback)
    : BaseCenterPopupView(payArg.activity) {

    override fun getImplLayoutId() = R.layout.dialog_open_auto_renwal

    /**
     * Lifts the base popup's width cap so the dialog can span the whole screen width.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun onCreate() {
        super.onCreate()

        initData()
        initListener()
    }

    private fun initData() {
        // Reads `selectedProduct`, while the lines below use `product`, so the two day counts can
        // come from different products.
        val vipInfo = payArg.selectedProduct
        // If there is no selected product or its `freeDay` is zero or less, the layout's default
        // text stays in place.
        if (vipInfo != null && vipInfo.freeDay > 0) {
            findViewById<TextView>(R.id.tvVipInfo).text =
                vipInfo.freeDay.toString() + KeyedTextHelper.decode("")
        }
        var freeDay = payArg.product.freeDay
        SpanUtils.with(findViewById(R.id.tvInfo))
            .append(KeyedTextHelper.decode(""))
            .setForegroundColor(Color.parseColor(KeyedTextHelper.decode("")))
            .append("${freeDay}" + KeyedTextHelper.decode(""))
            .setForegroundColor(Color.parseColor(KeyedTextHelper.decode("")))
            .create()

        // Shows the count with a plus sign, for example a `freeDay` of 7 gives "+7".
        findViewById<TextView>(R.id.tvFreeNum).text = "+${freeDay}" + ""
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.onEvent(
                KeyedTextHelper.decode(""),
                EventTracker.buildEventParams(KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""))
            )
            dismiss()
        }

        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            EventTracker.onEvent(
                KeyedTextHelper.decode(""),
                EventTracker.buildEventParams(KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                    payArg.product.showGoodsName ?: "")
            )
            // The event above is logged on every tap, but confirm fires at most once per 1000 ms
            // on this view, so a double tap cannot confirm twice.
            if (DebouncingUtils.isValid(findViewById<TextView>(R.id.tvOpen), 1000)) {
                callback.onConfirm()
                dismiss()
            }
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.onEvent(
            KeyedTextHelper.decode(""),
            EventTracker.buildEventParams(KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""), elementName = KeyedTextHelper.decode(""),
                goodsName = payArg.product.showGoodsName ?: "")
        )
    }

}
