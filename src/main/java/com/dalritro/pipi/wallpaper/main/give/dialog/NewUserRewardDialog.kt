/*
 * Shows a full-screen new-user reward popup whose text and image depend on rewardType, and applies
 * the reward when the user leaves it. onCreate fills the views for the reward type and then wires
 * the close and confirm buttons. Both buttons end in onConfirm. For weekVip, onConfirm hides the
 * gift float view; for every other type it adds rewardDays to the play count. It then hands off to
 * the base onConfirm. rewardDays is the shared state: it stays 1 unless the double-setup binding
 * rolls it to 2 or 3 before confirm.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import java.util.Random

import unnamed.EventTracker
import unnamed.KeyedTextHelper

class NewUserRewardDialog(mContext: Activity, rewardType: RewardType) :
    BaseFullScreenPopupView(mContext) {

    private val viewCache = mutableMapOf<Int, View>()
    var mContext: Activity = mContext
    var rewardType: RewardType = rewardType
    /**
     * Default used by firstReward and freeSetup, which never change it, so confirming those adds
     * 1.
     */
    private var rewardDays = 1

    override fun getImplLayoutId() = R.layout.dialog_new_user_reward
    override fun onCreate() {
        // Logs the opening with an empty click element and the resolved page url.
        trackClick("", KeyedTextHelper.resolveText(""))
        // firstReward and freeSetup share one binding; any other type binds nothing but still gets
        // click listeners below.
        when (rewardType) {
            RewardType.weekVip -> bindWeekVip()
            RewardType.firstReward -> bindFreeSetup()
            RewardType.freeSetup -> bindFreeSetup()
            RewardType.freeDoubleSetup -> bindFreeDoubleSetup()
            else -> {}
        }
        // Runs after binding so that all cached views come from the inflated layout.
        bindClickListeners()
    }

    override fun bindClickListeners() {
        cachedView<ImageView>(R.id.close)!!.setOnClickListener { onCloseClick(it) }
        cachedView<ConstraintLayout>(R.id.confirm)!!.setOnClickListener { onConfirmClick(it) }
    }

    private fun onConfirmClick(it: View) {
        // A confirm tap logs this event and then a second one inside onConfirm.
        trackClick(KeyedTextHelper.resolveText(""))
        onConfirm()
    }

    private fun onCloseClick(it: View) {
        // Closing takes the same path as confirming, so the reward is applied either way.
        onConfirm()
    }

    private fun bindFreeDoubleSetup() {
        rewardDays = randomRewardDays()

        // The title puts the number first and the detail puts it last; with rewardDays 3 the title
        // begins with "3".
        cachedView<TextView>(R.id.rewardTitle)!!.setText(rewardDays.toString() + KeyedTextHelper.resolveText(""))
        cachedView<TextView>(R.id.rewardDetail)!!.setText(KeyedTextHelper.resolveText("") + rewardDays)
    }

    /**
     * nextInt(2) yields 0 or 1, so the result is 2 or 3.
     */
    private fun randomRewardDays(): Int = Random().nextInt(2) + 2

    private fun bindFreeSetup() {
    }

    private fun bindWeekVip() {
        cachedView<TextView>(R.id.rewardTitle)!!.setText(KeyedTextHelper.resolveText(""))
        cachedView<TextView>(R.id.rewardDetail)!!.setText(KeyedTextHelper.resolveText(""))
        cachedView<ImageView>(R.id.rewardImage)!!.setBackgroundResource(R.mipmap.new_user_reward_week_vip)
    }

    /**
     * Every event logged here carries rewardType.detail as text.
     */
    private fun trackClick(click_element: String, mPageUrl: String = KeyedTextHelper.resolveText("")) {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildParams(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                click_element,
                mPageUrl,
                rewardType.detail.toString()
            )
        )
    }
    override fun onConfirm() {
        trackClick(KeyedTextHelper.resolveText(""))
        if (rewardType == RewardType.weekVip) {
            NewUserGiftManage.dismissFloatView()
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildParams(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    "",
                    KeyedTextHelper.resolveText("")
                )
            )
        } else {
            // Uses whatever rewardDays holds: 1 for firstReward and freeSetup, 2 or 3 for
            // freeDoubleSetup.
            WallPaperModuleHelper.addPlayCount(rewardDays)
        }
        // Runs last, after the reward has been applied.
        super.onConfirm()
    }

    // Looks a view up by id once and keeps it for later calls (its own name: the base popup has a findCachedView of another form).
    private fun <T : View> cachedView(viewId: Int): T? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<T>(viewId)
            // A missing id is not cached, so the next call searches again; callers' !! then
            // throws.
            if (view == null) {
                return null
            }
            viewCache[viewId] = view
        }
        // This cast is unchecked, so asking for the wrong view type throws ClassCastException at
        // the call site.
        return view as T?
    }
}
