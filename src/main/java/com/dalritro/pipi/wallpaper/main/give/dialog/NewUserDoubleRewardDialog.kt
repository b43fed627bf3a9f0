/*
 * Shows the full-screen follow-up popup that offers a second reward, with three ways out. On
 * create it may fill the hint with the remaining count from NewUserGiftManage, binds the three
 * buttons and logs a show event. Close only adds a play count and dismisses. Once-more and
 * double-receive each run a rewarded ad through NewUserGiftManage, and in that ad's callback they
 * open a reward dialog before dismissing. Dismiss is overridden to log an event first, so each of
 * these paths is reported through it.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
 * 用途：新用户双倍奖励弹框
 *
 */
class NewUserDoubleRewardDialog(var mContext: Activity) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_double_reward
    }

    override fun onCreate() {
        val remainingCount = NewUserGiftManage.getRemainingCount()
        // A value of -1 leaves the hint as the layout sets it; any other value, for example 3, is
        // placed between two decoded text pieces.
        if (remainingCount != -1){
            findViewById<TextView>(R.id.vipHint).text = KeyedTextHelper.decode("") + remainingCount + KeyedTextHelper.decode("")
        }
        bindClickListeners()
        reportEvent("", KeyedTextHelper.decode(""))
    }

    override fun bindClickListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick() }
        findViewById<ConstraintLayout>(R.id.onceMore).setOnClickListener { onOnceMoreClick() }
        findViewById<ConstraintLayout>(R.id.doubleReceive).setOnClickListener { onDoubleReceiveClick() }
    }

    /**
     * 关闭按钮点击
     */
    private fun onCloseClick() {
        // Closing without an ad still adds one play count, as the once-more path does after its
        // ad.
        WallPaperModuleHelper.addPlayCount(1)
        dismiss()
    }

    /**
     * 再来一次按钮点击，需要观看广告
     * 观看广告成功，展示周会员奖励
     * 失败，展示免费设置奖励
     */
    private fun onOnceMoreClick() {
        reportEvent(KeyedTextHelper.decode(""))
        NewUserGiftManage.showRewardAd(mContext as Activity, KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),findViewById(R.id.loadAdMasks), true) {
            //是否看完广告
            if (it){
                NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.weekVip)
            } else {
                NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.freeSetup)
            }
            WallPaperModuleHelper.addPlayCount(1)
            dismiss()
        }
    }

    /**
     * 双倍领取按钮点击
     * 需要观看广告
     * 无论广告结果如何，均展示双倍免费设置奖励
     */
    private fun onDoubleReceiveClick() {
        reportEvent(KeyedTextHelper.decode(""))
        // Unlike once-more, the trailing flag is left out here, the ad result is ignored and no
        // play count is added.
        NewUserGiftManage.showRewardAd(mContext as Activity, KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),findViewById(R.id.loadAdMasks)) {
            NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.freeDoubleSetup)
            dismiss()
        }
    }

    /**
     * 上报事件
     */
    private fun reportEvent(type: String, source: String = KeyedTextHelper.decode("")) {
        EventTracker.logEvent(
            KeyedTextHelper.decode(""),
            EventTracker.buildEvent(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), type, source)
        )
    }

    override fun dismiss() {
        // Logging happens before super.dismiss, so every button path that ends here is reported.
        reportEvent(KeyedTextHelper.decode(""))
        super.dismiss()
    }
}
