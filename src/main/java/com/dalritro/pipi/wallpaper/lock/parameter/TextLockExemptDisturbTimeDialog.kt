/*
 * Bottom popup that adds one clickable centred row for each ExemptTime option, in declaration
 * order, to the layout's option container. A tap hands the chosen option to the callback and then
 * closes the popup.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.app.Activity
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/**
 * Picks how long an app stays unlocked after the right pattern (the lock's cooldown);
 * the chosen option goes to the callback.
 */
class TextLockExemptDisturbTimeDialog(
    activity: Activity,
    private val callback: (ExemptTime) -> Unit
) : BaseBottomPopupView(activity) {

    /**
     * time is the exempt span in milliseconds: FIVE_MINUTES is 5 × 60 × 1000 = 300000, and NONE is
     * 0.
     */
    enum class ExemptTime(val enumName: String, val time: Long) {
        NONE("Lock every time", 0L),
        ONE_MINUTE("1 minute", 60_000L),
        FIVE_MINUTES("5 minutes", 300_000L),
        THIRTY_MINUTES("30 minutes", 1_800_000L)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_exempt_disturb_time

    override fun initView() {
        val options = findViewById<LinearLayout>(R.id.llExemptOptions)
        ExemptTime.values().forEach { option ->
            options.addView(TextView(context).apply {
                text = option.enumName
                gravity = Gravity.CENTER
                // The padding values are in pixels, not dp.
                setPadding(0, 32, 0, 32)
                setOnClickListener {
                    callback(option)
                    dismiss()
                }
            })
        }
    }
}
