/*
 * Shows and edits a memorial day setting: a repeat cycle from a radio group and a date from a
 * bottom time picker dialog. bindSetting attaches an EditConfig.MemorialDaySetting and syncs the
 * radio group and time label from it. User changes are written into that same object, then the
 * label refreshes and SettingChangeListener is notified. Without a bound setting, changes still
 * notify but store nothing.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import java.util.Date
import unnamed.KeyedTextHelper

class MemorialDaySettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,

) : LinearLayout(context, attrs) {
    private val rgCycleTime: RadioGroup by lazy {
        findViewById(R.id.rgCycleTime)
    }

    /**
     * Mirrors the checked radio id and starts at no-repeat, so the change listener can skip ids it
     * already knows.
     */
    private var selectedCycleId = R.id.rbNoRepeating

    private val tvTime: TextView by lazy {
        findViewById(com.telvalio.tcbz.R.id.tvTime)
    }

    var listener: SettingChangeListener? = null

    private var setting: EditConfig.MemorialDaySetting? = null

    init {
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_custom_memorial_day_setting,
            this
        )


        rgCycleTime.setOnCheckedChangeListener { g, id ->
            val newId = g.checkedRadioButtonId
            // NO_ID comes from clearCheck in bindSetting, and an id equal to selectedCycleId comes
            // from bindSetting's own check call; only user changes pass.
            if (newId != RadioGroup.NO_ID && newId != selectedCycleId) {
                selectedCycleId = newId
                setting?.let {
                    // Stored codes are 1 year, 2 month, 3 week and 0 otherwise; bindSetting uses
                    // the inverse mapping.
                    it.cycleTime = when (newId) {
                        R.id.rbPreYear -> 1
                        R.id.rbPreMonth -> 2
                        R.id.rbPreWeek -> 3
                        else -> 0
                    }
                }
                updateTimeText()
                listener?.onSettingChanged()
            }
        }

        findViewById<ConstraintLayout>(R.id.clTime).setOnClickListener {
            TimePickerBuilder(context, { date: Date, v: View? ->
                setting?.time = date.time
                updateTimeText()
                listener?.onSettingChanged()
            })
                .setLayoutRes(R.layout.dialog_widget_custom_memorial_day_setting) { }
                .setType(
                    when (selectedCycleId) {
                        // Six wheel flags in the picker library's order, starting with year; the
                        // yearly cycle hides the year wheel.
                        R.id.rbNoRepeating -> booleanArrayOf(true, true, true, false, false, false)
                        R.id.rbPreYear -> booleanArrayOf(false, true, true, false, false, false)
                        else -> booleanArrayOf(true, true, true, false, false, false)
                    }
                )
                .apply {
                    val selectedDate = Calendar.getInstance()
                    // Picker opens on the stored time, or on the current time when no setting is
                    // bound.
                    selectedDate.timeInMillis = setting?.time ?: System.currentTimeMillis()
                    setDate(selectedDate)
                }
                .isCyclic(true)
                .setOutSideCancelable(true)
                .isCenterLabel(false)
                .isDialog(true)
                .build()
                .apply {
                    // returnData runs the select callback above, which stores the picked time
                    // before the dialog closes.
                    findViewById(com.telvalio.tcbz.R.id.tvConfirm).setOnClickListener {
                        returnData()
                        dismiss()

                    }
                    // Consumes clicks on the background without closing the picker
                    findViewById(com.telvalio.tcbz.R.id.bg).setOnClickListener { }
                }
                .apply {
                    // Dialog slides in at the bottom and is stretched to the full screen width.
                    dialog.window?.apply {
                        setWindowAnimations(R.style.picker_view_slide_anim)
                        setGravity(Gravity.BOTTOM)
                        attributes.width = ScreenUtils.getScreenWidth()
                    }
                }
                .show()
        }
    }

    fun bindSetting(setting: EditConfig.MemorialDaySetting) {
        this.setting = setting
        // selectedCycleId is set before check, so neither change event from binding passes the
        // listener's filter and binding never calls onSettingChanged.
        rgCycleTime.clearCheck()
        selectedCycleId = when (setting.cycleTime) {
            1 -> R.id.rbPreYear
            2 -> R.id.rbPreMonth
            3 -> R.id.rbPreWeek
            else -> R.id.rbNoRepeating
        }
        rgCycleTime.check(selectedCycleId)
        updateTimeText()
    }

    private fun updateTimeText() {
        // Formatting follows the setting's cycleTime, which matches selectedCycleId once the radio
        // listener has stored the code.
        val setting = setting ?: return
        val time = setting.time
        tvTime.text =
            TimeUtils.millis2String(
                time,
                when (setting.cycleTime) {
                    // Each cycle code picks its own date pattern through
                    // KeyedTextHelper.resolveText.
                    1 -> KeyedTextHelper.resolveText("")
                    2 -> KeyedTextHelper.resolveText("")
                    3 -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            )
    }

    /**
     * Called after any cycle or date change made in this view.
     */
    interface SettingChangeListener {
        fun onSettingChanged()
    }


}
