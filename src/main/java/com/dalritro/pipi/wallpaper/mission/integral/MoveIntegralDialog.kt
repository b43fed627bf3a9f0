/*
 * Full-screen popup that inflates dialog_move_integral and sends tracking events through
 * EventTracker. Each event name and field is resolved with KeyedTextHelper. The exchange and close
 * image buttons each report a click before dismissing. The exchange button also starts
 * IntegralAnimator.playExchange between the report and the dismiss.
 */
package com.dalritro.pipi.wallpaper.mission.integral

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.IntegralAnimator
import unnamed.KeyedTextHelper

/**
 * 积分搬运工Dialog
 */
class MoveIntegralDialog(mContext: Activity) : BaseFullScreenPopupView(mContext) {
    /**
     * Kept as an Activity so the exchange handler can take its applicationContext.
     */
    var mContext: Activity = mContext
    override fun onCreate() {
        super.onCreate() // the base binds the listeners here and reports the exposure when the popup shows
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_move_integral
    }

    override fun reportExposure() {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.copy(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                circleName = KeyedTextHelper.resolveText("")
            )
        )
    }

    override fun bindListeners() {
        // Both ids must exist in the inflated layout, since the click listener is set directly on
        // the lookup result.
        findViewById<ImageView>(R.id.exchange).setOnClickListener(::onExchangeClick)
        findViewById<ImageView>(R.id.close).setOnClickListener(::onCloseClick)
    }

    private fun onExchangeClick(v: View?) {
        reportClick(KeyedTextHelper.resolveText(""))
        // Runs after the click is reported and before dismiss.
        IntegralAnimator.playExchange(mContext.applicationContext)
        dismiss()
    }

    private fun onCloseClick(v: View?) {
        reportClick(KeyedTextHelper.resolveText(""))
        dismiss()
    }

    /**
     * Uses the same event shape as the exposure report, with the caller's value as the third copy
     * argument.
     */
    private fun reportClick(eventValue: String) {
        // 上报点击
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.copy(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                eventValue,
                KeyedTextHelper.resolveText("")
            )
        )
    }
}
