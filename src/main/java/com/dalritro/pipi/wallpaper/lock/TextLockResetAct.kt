/*
 * Runs a three-step password reset for the text lock screen: step 0 shows the lock view in
 * text-input mode, step 1 begins once the forget-password dialog confirms, and step 2 begins after
 * the first line drawing. The `step` field holds the current step; only `goToStep` changes it, and
 * every change records a tracking event. The lock view's state listener moves the flow forward. A
 * matching second drawing shows a toast and closes the screen.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.lock.dialog.PwdForgetDialog
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import com.lxj.xpopup.XPopup
import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
 * 电子锁重设密码
 */
class TextLockResetAct : BaseActivity() {

    /**
     * Current step: 0, 1 or 2. `getStepHint` reads it to pick the tracked detail text.
     */
    var step = 0

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TextLockResetAct::class.java))
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-sends the tracking event for the current step each time the screen comes to the
        // foreground, without changing the step.
        goToStep(step)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_reset
    }

    override fun initView() {
        super.initView()
        // The lock view starts in text-input mode for step 0. The next-button callback switches it
        // to line drawing.
        findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.INPUT_TEXT)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener { onBackPressed() }

        findViewById<TextView>(R.id.tvNextSet)
            .setOnClickListener {
                // This runs only after the dialog reports a result of 1; any other result leaves
                // the screen at its current step.
                popPwdForgetDialog {
                    goToStep(1)
                    EventTracker.track(
                        KeyedTextHelper.decode(""),
                        EventTracker.buildParams(
                            KeyedTextHelper.decode(""),
                            KeyedTextHelper.decode(""),
                            KeyedTextHelper.decode(""),
                            KeyedTextHelper.decode("")
                        )
                    )

                    // Switches the lock view to drawing mode so the user can draw the new pattern
                    // in steps 1 and 2.
                    findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.DRAW_LINE)
                    findViewById<TextView>(R.id.tvHintInfo).text = KeyedTextHelper.decode("")

                    // Turning off clicks stops the forget-password dialog from opening again once
                    // the reset has begun.
                    findViewById<TextView>(R.id.tvNextSet).isClickable = false
                }
            }

        findViewById<TextLockerView>(R.id.textLockView).setLockViewStateChangeListener {
            when (it) {
                // A second drawing that does not match the first only changes the hint text and
                // its colour. The step stays at 2, so the user can try again.
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.track(
                        KeyedTextHelper.decode(""),
                        EventTracker.buildParams(
                            KeyedTextHelper.decode(""),
                            KeyedTextHelper.decode(""),
                            KeyedTextHelper.decode(""),
                            KeyedTextHelper.decode("")
                        )
                    )

                    findViewById<TextView>(R.id.tvHintInfo).text = KeyedTextHelper.decode("")
                    findViewById<TextView>(R.id.tvHintInfo).setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
                }
                // The first drawing is done, so the flow moves to the confirmation step.
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    goToStep(2)
                }
                // The second drawing matched, so the reset is complete: show a toast and leave the
                // screen.
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.track(
                        KeyedTextHelper.decode(""),
                        EventTracker.buildParams(
                            KeyedTextHelper.decode(""),
                            KeyedTextHelper.decode(""),
                            KeyedTextHelper.decode(""),
                            KeyedTextHelper.decode("")
                        )
                    )
                    ToastUtils.showShort(KeyedTextHelper.decode(""))
                    onBackPressed()
                }
                // Tapping a text cell only records a tracking event and does not change the step.
                LockViewState.CLICK_TEXT_CELL -> {
                    EventTracker.track(
                        KeyedTextHelper.decode(""),
                        EventTracker.buildParams(
                            KeyedTextHelper.decode(""),
                            KeyedTextHelper.decode(""),
                            KeyedTextHelper.decode(""),
                            KeyedTextHelper.decode("")
                        )
                    )
                }
                else -> {

                }
            }
        }
    }

    /**
     * The field must be set before the event is built, because `getStepHint` reads `this.step` and
     * not this parameter. For example, `goToStep(2)` sends the detail text for step 2.
     */
    private fun goToStep(step: Int) {
        this.step = step
        EventTracker.track(
            KeyedTextHelper.decode(""),
            EventTracker.buildParams(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                action = KeyedTextHelper.decode(""),
                detail = getStepHint()
            )
        )
    }

    /**
     * Maps the current step to its hint. For example, step 1 returns the second decoded string,
     * and any value outside 0 to 2 returns an empty string.
     */
    private fun getStepHint(): String {
        return when (step) {
            0 -> KeyedTextHelper.decode("")
            1 -> KeyedTextHelper.decode("")
            2 -> KeyedTextHelper.decode("")
            else -> ""
        }
    }

    // 忘记密码
    private fun popPwdForgetDialog(callBack: () -> Unit) {
        // Shows the forget-password dialog as an XPopup custom popup. `callBack` runs only when
        // the dialog's result is 1.
        XPopup.Builder(this)
            .asCustom(PwdForgetDialog(this) {
                if (it == 1) callBack()
            }).show()
    }
}
