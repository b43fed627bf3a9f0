/*
 * Shows the full-screen new-user gift popup and turns its closing into a rewarded ad offer. On
 * create it logs a show event and reveals the close button, at once when logged in and otherwise
 * after a configured number of seconds. It then binds clicks and, for guests, schedules an
 * automatic ad on a main-thread handler after a second configured delay. A tap on extract and the
 * timer firing both go through showAd, whose ad callback picks a reward dialog through onAdResult
 * and then dismisses. Close and extract clear the handler, so a pending timer does not start
 * another ad. Dismiss marks the gift as shown the first time and always invokes closeCallBack.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
 * 用途：新用户礼包弹框
 *
 */
class NewUserGiftDialog(
    var mContext: Activity,
    val source: TriggerSource,
    var closeCallBack: () -> Unit
) : BaseFullScreenPopupView(mContext) {

    /**
     * Only the delayed ad task is posted here, so removeCallbacksAndMessages(null) cancels just
     * that task.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_gift
    }

    override fun onCreate() {
        reportEvent("", KeyedTextHelper.decode(""))
        updateCloseButton()
        bindClickListeners()
        scheduleShowClose()
    }

    /**
     * 获取广告和关闭按钮配置，设置关闭按钮显示情况
     */
    fun updateCloseButton() {
        val tvInfo = findViewById<TextView>(R.id.tvInfo)
        tvInfo.isVisible = AppStateManager.isLoggedIn()
        // A missing config gives 0, so the close button appears on the next post; a value of 3
        // gives a delay of 3000 ms.
        val closeViewTime = AdManager.adConfig?.newUserGiftCloseViewTime ?: 0
        if (AppStateManager.isLoggedIn()){
            findViewById<ImageView>(R.id.close)?.isVisible = true
        }else{
            // The reveal is posted on the view, not on handler, so clicking close or extract does
            // not cancel it.
            findViewById<ImageView>(R.id.close)?.postDelayed({
                findViewById<ImageView>(R.id.close)?.isVisible = true
            },closeViewTime * 1000.toLong())
        }
    }

    /**
     * 绑定点击事件
     */
    override fun bindClickListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick() }
        findViewById<LottieAnimationView>(R.id.extract).setOnClickListener { onExtractClick() }
    }

    /**
     * 关闭按钮点击后调用
     * 关闭弹框
     */
    private fun onCloseClick() {
        handler.removeCallbacksAndMessages(null)
        dismiss()
    }

    /**
     * 提取按钮点击，取消定时任务并展示广告
     */
    private fun onExtractClick() {
        handler.removeCallbacksAndMessages(null)
        reportEvent(KeyedTextHelper.decode(""))
        showAd(false)
    }

    /**
     * 未登录时，按配置延时展示广告
     */
    private fun scheduleShowClose() {
        if (AppStateManager.isLoggedIn()) {
            return
        }
        // The seconds are converted to milliseconds. A value of 0, a negative value or a missing
        // config schedules nothing, so the guest then gets no automatic ad.
        val delayTime = (AdManager.adConfig?.newUserGiftShowAdTime ?: 0) * 1000L
        if (delayTime > 0) {
            handler.postDelayed({ onDelayedShow() }, delayTime)
        }
    }

    /**
     * 倒计时之后展示广告弹框
     */
    private fun onDelayedShow() {
        reportEvent(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""))
        showAd(true)
    }


    /**
     * 取出奖励时展示广告
     */
    private fun showAd(delay: Boolean) {
        Tag.infoTag(KeyedTextHelper.decode("") + delay + " ")
        // FirstSetUpWallpaper selects one ad slot and every other source selects the other.
        val slotType = if (source == TriggerSource.FirstSetUpWallpaper) KeyedTextHelper.decode("")
                        else KeyedTextHelper.decode("")
        NewUserGiftManage.showRewardAd(mContext as Activity, slotType, KeyedTextHelper.decode(""),findViewById(R.id.loadAdMasks), true) {
            Tag.infoTag(KeyedTextHelper.decode("") + it)
            //是否看完广告
            onAdResult(it)
            // Dismiss runs after onAdResult. On the first showing, isGiftShown is therefore still
            // false there, so a failed ad gives the first reward rather than the double-reward
            // dialog.
            dismiss()
        }
    }

    /**
     * 广告结果
     * 成功，展示周会员奖励
     * 失败，已展示过礼包则展示双倍奖励弹框，否则展示首次奖励
     */
    private fun onAdResult(adResult: Boolean) {
        if (adResult) {
            NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.weekVip)
        } else {
            val instance = NewUserGiftManage
            if(instance.isGiftShown()){
                instance.showDoubleRewardDialog(mContext as Activity)
            }else{
                instance.showRewardDialog(mContext as Activity, RewardType.firstReward)
            }
        }
    }

    /**
     * 上报事件
     */
    private fun reportEvent(type: String, source: String = KeyedTextHelper.decode("")) {
        EventTracker.logEvent(
            KeyedTextHelper.decode(""),
            EventTracker.buildEvent(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), type, source, sourceName = this.source.sourceName.toString())
        )
    }

    override fun dismiss() {
        reportEvent(KeyedTextHelper.decode(""))
        val instance = NewUserGiftManage
        // Only the first dismissal marks the gift as shown and calls onScrollIdle; later
        // dismissals skip both.
        if(!instance.isGiftShown()){
            instance.markGiftShown()
            instance.onScrollIdle()
        }
        // The callback runs on every dismissal, whichever path triggered it.
        closeCallBack.invoke()
        super.dismiss()
    }
}
