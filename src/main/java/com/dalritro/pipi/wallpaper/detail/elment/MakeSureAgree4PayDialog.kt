/*
 * Shows a centered confirmation popup before payment in which the agree button stays disabled
 * during a countdown. The countdown length comes from the ad config when one exists and is 3
 * seconds otherwise. Each tick is a Runnable posted on the agree view one second apart, and
 * updateAgreeText decides whether to post the next one. Dismissing removes any pending tick. Agree
 * dismisses the popup and reports 1 to the callback, and cancel records an event and dismisses.
 * The VIP and auto buttons open a launch payload built from channel-specific text. Events are also
 * tracked when the popup is shown.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.LaunchHelper
import unnamed.StringCodec

class MakeSureAgree4PayDialog(
    context: Context,
    callback: (Int) -> Unit
) : BaseCenterPopupView(context) {

    private var remainingSeconds: Int = 3
    var callback: (Int) -> Unit = callback

    /**
     * The config value is used as given, so a zero or negative time enables the agree button as
     * soon as the popup is created.
     */
    init {
        val adConfig = AdManager.adConfig
        if (adConfig==null) {
            remainingSeconds = 3
        } else {
            remainingSeconds = adConfig.alipayRemainTime
        }
    }

    /**
     * Each tick subtracts one and then refreshes. For example, starting at 3 the button shows 3,
     * then 2 after one second, 1 after two seconds, and is enabled at 0 after three seconds.
     */
    private val countdownTask = Runnable {
        remainingSeconds--
        updateAgreeText()
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64.0f)
    }

    override fun onCreate() {
        super.onCreate()

        // Starting here sets the first countdown text and schedules the first tick before the user
        // can tap agree.
        startCountdown()

        bindClickListeners()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(StringCodec.decode(""),
            EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), action = StringCodec.decode("")))
    }

    override fun bindClickListeners() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
           onCancelClicked()

        }

        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
           onAgreeClicked()
        }

        findViewById<TextView>(R.id.tvAgreeVip).setOnClickListener {
            onVipClicked()
        }

        findViewById<TextView>(R.id.tvAgreeAuto).setOnClickListener {

            onAutoClicked()
        }
    }

    private fun onAutoClicked() {
        val segment = StringCodec.decode("")
        val autoText = AppStateManager.getHintForChannel()
        // The payload is the concatenation of decoded pieces around the channel hint and the
        // segment.
        LaunchHelper.launchFromPayload(this.context,
            StringCodec.decode("") + autoText + StringCodec.decode("") + segment + StringCodec.decode(""))
    }

    private fun onVipClicked() {
        val segment = StringCodec.decode("")
        val autoText = AppStateManager.getTitleForChannel()
        // Same as the auto path, but uses the channel title in place of the hint.
        LaunchHelper.launchFromPayload(this.context,
            StringCodec.decode("") + autoText + StringCodec.decode("") + segment + StringCodec.decode(""))
    }

    private fun onCancelClicked() {
        EventTracker.trackEvent(StringCodec.decode(""),
            EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""),
                StringCodec.decode(""), StringCodec.decode("")))
        dismiss()
    }

    private fun onAgreeClicked() {
        EventTracker.trackEvent(StringCodec.decode(""),
            EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""),
                StringCodec.decode(""), StringCodec.decode("")))
        // Dismiss comes first, so the callback runs after onDismiss has cancelled the pending
        // tick.
        dismiss()
        callback.invoke(1)
    }

    private fun startCountdown() {

        updateAgreeText()
    }

    // 倒计时结束前同意按钮不可点击，每秒刷新一次
    private fun updateAgreeText() {
        if (remainingSeconds > 0) {
            findViewById<TextView>(R.id.tvAgree).text =
                StringCodec.decode("") + remainingSeconds + StringCodec.decode("")
            // Posting on the agree view means the next tick runs on that view's thread after one
            // second, and only while the count is still positive.
            findViewById<TextView>(R.id.tvAgree).postDelayed(countdownTask, 1000)
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text = StringCodec.decode("")
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Without this, a tick already posted could still update the text and post again after the
        // popup has closed.
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(countdownTask)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_agree_for_pay_dialog
    }

}
