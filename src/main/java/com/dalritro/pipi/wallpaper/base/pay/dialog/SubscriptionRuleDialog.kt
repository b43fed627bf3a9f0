/*
 * Shows the subscription rules in a bottom popup whose agree button stays disabled until a
 * countdown ends. onCreate fills in the rule text with a trial window that starts now, wires the
 * close and agree clicks, and starts the countdown. The countdown runs as a chain: countdownTask
 * lowers the shared countdown and calls refreshAgreeButton, which posts the task again one second
 * later while countdown is still positive. Showing the dialog and pressing close or agree each
 * report tracking data. Close sends 0 and agree sends 1 to resultCallback before the dialog is
 * dismissed.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.IntCallback
import unnamed.EventTracker
import unnamed.AdChannelHolder
import unnamed.KeyedTextHelper
import unnamed.StatisticsHelper
import unnamed.VipPayController

class SubscriptionRuleDialog(
    private val dataSource: VipPayController,
    private val resultCallback: IntCallback<Int>,
) : BottomPopupView(dataSource.activity) {

    /**
     * Starts at the ad config's alipayRemainTime, or 3 when the config or that value is null. With
     * 3, the button is disabled at 3, then shows 2 and 1 a second apart, and is enabled once the
     * count reaches 0.
     */
    private var countdown = AdManager.adConfig?.alipayRemainTime ?: 3

    /**
     * Has no loop of its own. It repeats only because refreshAgreeButton posts it again while
     * countdown is above zero.
     */
    private val countdownTask = Runnable {
        countdown -= 1
        refreshAgreeButton()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_subscription_rule

    /**
     * Binding runs first. refreshAgreeButton then sets the first button state and posts the first
     * tick.
     */
    override fun onCreate() {
        super.onCreate()
        bindRuleText()
        refreshAgreeButton()
    }

    /**
     * Reports the same statistics call that onAgreeClick makes, along with an event built from the
     * product and eventHelper.
     */
    override fun onShow() {
        super.onShow()
        StatisticsHelper.report(
            channelNo = AdChannelHolder.getChannel(),
            partnerProductId = dataSource.product.showGoodsId,
            callTenant = KeyedTextHelper.resolveText(""),
            txTenant = KeyedTextHelper.resolveText(""),
        )
        EventTracker.track(
            dataSource.eventHelper?.eventName ?: "",
            EventTracker.buildPayload(
                activityType = dataSource.eventHelper?.activityType ?: "",
                channelNo = KeyedTextHelper.resolveText(""),
                contentId = KeyedTextHelper.resolveText(""),
                buttonName = dataSource.product.showGoodsName ?: "",
            ),
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Drops a tick that is still pending, so the chain cannot update the button after the
        // dialog is gone.
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(countdownTask)
    }

    private fun bindRuleText() {
        val sdf = SimpleDateFormat(KeyedTextHelper.resolveText(""), Locale.getDefault())
        val calendar = Calendar.getInstance()
        val start = TimeUtils.date2String(calendar.time, sdf)
        // freeDayType 2 counts hours, 3 counts minutes, anything else counts days
        when (dataSource.product.freeDayType) {
            // For example, with freeDay 7 the end is 7 hours after the start here, 7 minutes after
            // it in type 3, and 7 days after it otherwise.
            2 -> calendar.add(Calendar.HOUR_OF_DAY, dataSource.product.freeDay)
            3 -> calendar.add(Calendar.MINUTE, dataSource.product.freeDay)
            else -> calendar.add(Calendar.DATE, dataSource.product.freeDay)
        }
        val end = TimeUtils.date2String(calendar.time, sdf)
        val template = dataSource.product.commodityAttention.orEmpty()
        // The template gets start and end as its first and second arguments. A null or empty
        // template leaves the rule text blank.
        findViewById<TextView>(R.id.tvRule).text =
            if (template.isNotEmpty()) String.format(template, start, end) else ""
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.tvAgree).setOnClickListener { onAgreeClick(it) }
    }

    private fun refreshAgreeButton() {
        if (countdown > 0) {
            // While counting, the number is placed between two resolved strings. The button is
            // disabled and one more tick is posted.
            findViewById<TextView>(R.id.tvAgree).text = KeyedTextHelper.resolveText("") + countdown +
                KeyedTextHelper.resolveText("")
            findViewById<TextView>(R.id.tvAgree).postDelayed(countdownTask, 1000)
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text = KeyedTextHelper.resolveText("")
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }

    private fun onCloseClick(view: View) {
        EventTracker.track(
            dataSource.eventHelper?.eventName ?: "",
            EventTracker.buildPayload(
                activityType = dataSource.eventHelper?.activityType ?: "",
                channelNo = KeyedTextHelper.resolveText(""),
                actionName = KeyedTextHelper.resolveText(""),
                contentId = KeyedTextHelper.resolveText(""),
                buttonName = dataSource.product.showGoodsName ?: "",
            ),
        )
        // 0 tells the caller the rules were closed. onAgreeClick sends 1 instead.
        resultCallback.call(0)
        dismiss()
    }

    private fun onAgreeClick(view: View) {
        StatisticsHelper.report(
            channelNo = AdChannelHolder.getChannel(),
            partnerProductId = dataSource.product.showGoodsId,
            callTenant = KeyedTextHelper.resolveText(""),
            txTenant = KeyedTextHelper.resolveText(""),
        )
        EventTracker.track(
            dataSource.eventHelper?.eventName ?: "",
            EventTracker.buildPayload(
                activityType = dataSource.eventHelper?.activityType ?: "",
                channelNo = KeyedTextHelper.resolveText(""),
                actionName = KeyedTextHelper.resolveText(""),
                contentId = KeyedTextHelper.resolveText(""),
                buttonName = dataSource.product.showGoodsName ?: "",
            ),
        )
        resultCallback.call(1)
        dismiss()
    }
}
