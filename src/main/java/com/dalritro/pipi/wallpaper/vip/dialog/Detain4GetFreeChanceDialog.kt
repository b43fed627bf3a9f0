/*
 * A centered popup that asks the user to watch up to maxPercent rewarded videos to earn a free
 * chance. onCreate restores the saved video count for the event bean's execId and renders it. The
 * unlock button shows a rewarded ad while dialogState is 0. Once dialogState is 1, the button
 * instead calls callback.onGetFreeChance and closes the dialog. Each reward adds one to
 * curPercent, saves it through FreeVipHelper and re-renders. updateViews switches dialogState to 1
 * when the count reaches maxPercent. Every click and every render also sends a tracking event with
 * the current state and percent.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import kotlinx.android.synthetic.main.dialog_detain_for_get_free_chance.view.*
import unnamed.AdListener2
import unnamed.AdPreloader2
import unnamed.AdSlot2
import unnamed.DetainCallback
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 领取免费机会挽留弹窗
 */
class Detain4GetFreeChanceDialog(var activity: Activity, var eventHelper: EventHelper?, var callback: DetainCallback?) : BaseCenterPopupView(activity) {

    /**
     * Only updateViews changes this, moving it from 0 to 1 when curPercent reaches maxPercent;
     * nothing in this class sets it back to 0.
     */
    var dialogState: Int = 0 //0:看视频,1:领取
    var curPercent: Int = 0 //当前进度
    /**
     * Despite the name, this is the number of videos needed (3); getPercent converts the count
     * into a percentage.
     */
    val maxPercent: Int by lazy { 3 } //最大进度
    /**
     * Worked example: curPercent 2 of 3 gives 2/3*100 = 66.66, which truncates to 66. A count
     * above the maximum, or a maximum of 0, reports 100.
     */
    private fun getPercent(): Int {
        return if (maxPercent > 0 && curPercent <= maxPercent) {
            ((curPercent.toFloat() / maxPercent.toFloat()) * 100).toInt()
        } else {
            100
        }
    }

    /**
     * Progress is stored only when eventHelper carries a bean; without one, the count lives only
     * in this dialog instance.
     */
    private fun saveProgress(progress: Int) {
        eventHelper?.bean?.also { positionBean ->
            FreeVipHelper.saveVideoCount(positionBean.execId, progress)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // A missing record restores 0. With no bean, updateViews is not called here, so the views
        // keep their layout defaults and dialogState stays 0.
        eventHelper?.bean?.also { positionBean ->
            val bean = FreeVipHelper.getRecord(positionBean.execId, 1)
            curPercent = bean?.playVideoCount ?: 0
            updateViews()
        }

        llUnlock.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    pn = StringDecoder.decode(""),
                    ac = StringDecoder.decode(""),
                    ctn = getButtonStr(),
                    ctp = StringDecoder.decode(""),
                    dt = getObjectId(),
                    rst = getStateStr(),
                    ttst = maxPercent,
                    rcn = getPercent().toString() + "%",
                    douType = eventHelper?.beanType ?: "",
                )
            )
            when (dialogState) {
                0 -> { //展示广告
                    showRewardAd()
                }

                // The claim path does not call onClose, so the callback sees either a claim or a
                // close, never both.
                1 -> { //领取免费机会
                    callback?.onGetFreeChance()
                    dismiss()
                }

                else -> {}
            }
        }
        imgClose.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    pn = StringDecoder.decode(""),
                    ac = StringDecoder.decode(""),
                    ctn = StringDecoder.decode(""),
                    ctp = StringDecoder.decode(""),
                    dt = getObjectId(),
                    rst = getStateStr(),
                    ttst = maxPercent,
                    rcn = getPercent().toString() + "%",
                    douType = eventHelper?.beanType ?: "",
                )
            )
            // Closing after the chance is ready skips onClose. The callback hears about a close
            // only while videos are still owed.
            if (dialogState != 1) {
                callback?.onClose()
            }
            dismiss()
        }
    }

    private fun updateViews() {
        // There are three display branches: nothing watched, all watched, and partway. The "all
        // watched" branch is the only place that unlocks claiming.
        if (curPercent == 0) {
            tvTips.text = StringDecoder.decode("")
            tvTips2.text = StringDecoder.decode("")
            tvUnlock.text = StringDecoder.decode("") + maxPercent + ")"

            ivUnlock.visibility = View.VISIBLE

            ivIcon.setImageResource(R.mipmap.img_detain_4_get_free_chance_1)
        } else if (curPercent == maxPercent) {
            tvTips.text = StringDecoder.decode("")
            tvTips2.text = StringDecoder.decode("")
            tvUnlock.text = StringDecoder.decode("")

            ivUnlock.visibility = View.GONE

            ivIcon.setImageResource(R.mipmap.img_detain_4_get_free_chance_3)

            // Because of this, the next unlock click claims the chance instead of requesting
            // another ad.
            dialogState = 1
        } else {
            tvTips.text = StringDecoder.decode("")
            tvTips2.text = StringDecoder.decode("")
            tvUnlock.text = StringDecoder.decode("") + curPercent + "/" + maxPercent + ")"

            ivUnlock.visibility = View.VISIBLE

            ivIcon.setImageResource(R.mipmap.img_detain_4_get_free_chance_2)
        }

        // For example, 1 of 3 shows "33%" and fills the progress bar to 33.
        val percent = getPercent()
        tvPercent.text = "$percent%"
        progressBar.progress = percent

        // This is sent on every render: once on open and again after each reward.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                pn = StringDecoder.decode(""),
                ac = StringDecoder.decode(""),
                ctp = StringDecoder.decode(""),
                dt = getObjectId(),
                rst = getStateStr(),
                ttst = maxPercent,
                rcn = getPercent().toString() + "%",
                douType = eventHelper?.beanType ?: "",
            )
        )
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_detain_for_get_free_chance

    /**
     * actionType values 0, 1, 2 and 5 map to tracking ids. Any other value, or a null eventHelper,
     * yields "".
     */
    private fun getObjectId(): String {
        return when (eventHelper?.actionType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            5 -> StringDecoder.decode("")
            else -> ""
        }
    }

    private fun getButtonStr(): String {
        // The 0 branch is checked before maxPercent, so with a maximum of 0 the zero label would
        // win.
        return when (curPercent) {
            0 -> {
                StringDecoder.decode("")
            }
            maxPercent -> {
                StringDecoder.decode("")
            }
            else -> {
                StringDecoder.decode("")
            }
        }
    }

    private fun getStateStr(): String {
        return when (curPercent) {
            0 -> {
                StringDecoder.decode("")
            }
            maxPercent -> {
                StringDecoder.decode("")
            }
            else -> {
                StringDecoder.decode("")
            }
        }
    }

    private fun showRewardAd() {
        // The loading indicator goes up before the ad is built. The onFailed and onShown callbacks
        // take it down.
        AdPreloader2.show()

        AdSlot2.AdBuilder(AdTag.AD_44030)
            .enableShowWhenLoaded()
            .listener(object : AdListener2() {

                override fun onFailed(adSlot: AdSlot2) {
                    super.onFailed(adSlot)
                    AdPreloader2.hide()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun onShown(adSlot: AdSlot2) {
                    super.onShown(adSlot)
                    AdPreloader2.hide()
                }

                override fun onSkipped(adSlot: AdSlot2) {
                    super.onSkipped(adSlot)
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                // Each reward runs increment, save, then re-render. The third reward reaches
                // maxPercent, so updateViews flips dialogState to 1.
                override fun onRewarded(adSlot: AdSlot2) {
                    curPercent += 1
                    saveProgress(curPercent)
                    updateViews()
                }
            }).build().show(activity)
    }
}
