/*
 * Shows a centered retention popup for one VIP product. onCreate fills the price texts, wires the
 * close and open buttons and starts a once-per-second countdown, onShow logs a display event and
 * onDismiss cancels the countdown timer. Each button logs a click through EventTracker, dismisses
 * the popup and reports back through a constructor callback. The open button passes back the same
 * VipProductBean the popup was built with. Only the timer task reads and lowers startTimeLong.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.widget.TimerTextView
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import java.util.TimerTask

import unnamed.EventTracker
import unnamed.KeyedTextHelper

class RetainVipDialog(
    var mContext: Context,
    var vipProductBean: VipProductBean,
    var closeCallback: () -> Unit,
    var openCallback: (VipProductBean) -> Unit,
) : BaseCenterPopupView(mContext) {

    /**
     * Created lazily on first use in startTime; onDismiss cancels it, which ends the repeating
     * countdown task.
     */
    private val timer by lazy {
        java.util.Timer()
    }

    // Remaining countdown time in milliseconds (30 minutes)
    var startTimeLong = 30 * 60 * 1000L
    private fun startTime() {
        // Runs at once (delay 0) and then every 1000 ms. The first tick shows 1,800,000 ms, after
        // 1800 ticks the value is 0, and from the 1801st tick on the view is hidden while the task
        // keeps running until cancel.
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Timer tasks run on the Timer's own thread, so the check, the view update and the
                // decrement all happen inside the posted block.
                postToMain {
                    if (startTimeLong > 0L) {
                        findViewById<TimerTextView>(R.id.ttvTimer).setTime(
                            startTimeLong
                        )
                        startTimeLong -= 1000
                    } else {
                        findViewById<TimerTextView>(R.id.ttvTimer).visibility = View.GONE
                    }
                }
            }
        }, 0, 1000)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvPrice).text = vipProductBean.showAmount
        findViewById<TextView>(R.id.tvOriginPrice).text =
            KeyedTextHelper.resolve("") + vipProductBean.originAmount
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.点击事件(
                KeyedTextHelper.resolve(""),
                EventTracker.弹窗信息(
                    KeyedTextHelper.resolve(""),
                    KeyedTextHelper.resolve(""),
                    KeyedTextHelper.resolve(""),
                    KeyedTextHelper.resolve("")
                )
            )
            closeCallback.invoke()
            dismiss()
        }

        findViewById<BoomTextView>(R.id.imgOpen).setOnClickListener {
            EventTracker.点击事件(
                KeyedTextHelper.resolve(""),
                EventTracker.弹窗信息(
                    KeyedTextHelper.resolve(""),
                    KeyedTextHelper.resolve(""),
                    KeyedTextHelper.resolve(""),
                    KeyedTextHelper.resolve("")
                )
            )
            // Unlike the close handler, the popup is dismissed before the callback receives the
            // product.
            dismiss()
            openCallback.invoke(vipProductBean)
        }
        findViewById<BoomTextView>(R.id.imgOpen).startPulse()
        startTime()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.点击事件(
            KeyedTextHelper.resolve(""),
            EventTracker.弹窗信息(
                KeyedTextHelper.resolve(""),
                KeyedTextHelper.resolve(""),
                source = KeyedTextHelper.resolve("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        timer.cancel()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip_layout
    }
}
