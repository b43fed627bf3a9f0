/*
 * Shows a full-width bottom popup after a failed payment that offers the product again, with its
 * price, free days and a countdown. onCreate fills the views, starts a one-second Timer that
 * counts down from 180 and sets up the close and open buttons. onShow and both buttons send
 * tracking events. The shared state field decides what onDismiss does: if the open button
 * confirmed first, close() is skipped and only onConfirm() was delivered.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.PayFailedCallback
import unnamed.VipPayController
import java.util.Timer
import java.util.TimerTask

class PayFailedDetainDialog(payArg: VipPayController, payFailedDetainDialogCallback: PayFailedCallback) :
    BaseBottomPopupView(payArg.activity) {

    // 0：未点击开通直接关闭，1：点击开通后关闭
    var state = 0
    var payArg = payArg
    var payFailedDetainDialogCallback = payFailedDetainDialogCallback

    /**
     * Returning the screen width lets the bottom popup span the whole screen.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth()

    override fun getImplLayoutId() = R.layout.dialog_pay_failed_detain

    var timer = Timer()
    /**
     * The countdown starts at 180 ticks, and each tick lasts one second.
     */
    var count = 3 * 60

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

    override fun onDismiss() {
        super.onDismiss()
        // Cancelling stops the countdown task once the dialog is gone; a cancelled java.util.Timer
        // cannot schedule again.
        timer.cancel()
        // A dismissal without a confirmed open click reports close(); after confirmation the
        // caller has already had onConfirm().
        if (state == 0) {
            payFailedDetainDialogCallback.close()
        }
    }

    /**
     * Splits the tick count into count / 60 and count % 60 and joins them with a colon, prefixing
     * each part with resolved text when it is below 10; for example, 185 gives 3 and 5.
     */
    private fun formatCount(count: Int) : String {
        var h = count / 60
        var m = ""
        if (h < 10) m += KeyedTextHelper.resolveText("")
        m += h.toString()

        var mm = count % 60
        var ms = ""
        if (mm < 10) ms += KeyedTextHelper.resolveText("")
        ms += mm.toString()

        return "$m:$ms"
    }

    override fun onCreate() {
        super.onCreate()

        var pb = payArg.product.showAmount
        findViewById<TextView>(R.id.tvPrice).text = pb

        var day = payArg.product.freeDay.toString() + KeyedTextHelper.resolveText("")
        findViewById<TextView>(R.id.tvInfo).text = day

        var task = object : TimerTask() {
            override fun run() {
                try {
                    // The decrement happens before display, so the first run at delay 0 shows 179,
                    // not 180.
                    count--
                    if (count <= 0) {
                        timer.cancel()
                        // At zero the countdown label is hidden and no more ticks run.
                        findViewById<TextView>(R.id.tvCountInfo).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tvCountInfo).visibility = View.VISIBLE
                        var m = formatCount(count)
                        var tm = KeyedTextHelper.resolveText("")
                        m = tm + m
                        // The text update is posted to the main thread because TimerTask.run
                        // executes on the Timer's own thread.
                        postToMain {
                            findViewById<TextView>(R.id.tvCountInfo).text = m
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        timer.schedule(task, 0, 1000)

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // 关闭弹窗
            EventTracker.track(KeyedTextHelper.resolveText(""),
                EventTracker.buildParams(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                )
            )
            dismiss()
        }

        findViewById<LottieAnimationView>(R.id.tvOpen).setOnClickListener {
            val showGoodsName = payArg.product.showGoodsName
            // The click is tracked on every tap, even taps that the debounce check below ignores.
            EventTracker.track(KeyedTextHelper.resolveText(""),
                EventTracker.buildParams(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    showGoodsName ?: ""
                ))

            // Only a click more than 1000 ms after the previous accepted click on this view goes
            // through, so one purchase is not confirmed twice.
            if (DebouncingUtils.isValid(findViewById<LottieAnimationView>(R.id.tvOpen), 1000)) {
                payFailedDetainDialogCallback.onConfirm()
                // The state must be set before dismiss(), because onDismiss reads it to decide
                // whether to call close().
                state = 1
                dismiss()
            }
        }
    }

}
