/*
 * Fills a memorial-day widget view from a MemorialDayConfig: title, day count, target date,
 * background image, background alpha and the color of the collected TextViews. updateTexts calls
 * calcMemorialDay, which picks the target date from the saved time according to cycleTime (3
 * weekly, 1 yearly, 2 monthly, any other value the saved date as is). It then counts whole days
 * from today to that date, both taken at midnight. The signed count is stored in daysLeft, so it
 * is only current after updateTexts has run.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import kotlin.math.abs
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.ColorApplier
import unnamed.KeyedTextHelper
import unnamed.WidgetUtils

class MemorialDayViewLogic {
    /**
     * Signed day count from the most recent updateTexts call; 0 before the first call, and
     * negative when the target date lies before today.
     */
    var daysLeft = 0

    fun updateTexts(view: View, context: Context, config: MemorialDayConfig) {
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvDayNumber = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDayNumber)
        val tvMemorialDay = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvMemorialDay)

        val (dateStr, daysDiff) = calcMemorialDay(config.memorialSetting)
        // The decoded suffix added to the title is chosen by the sign of daysDiff, while the
        // number itself is shown without sign.
        val bg = KeyedTextHelper.decode(if (daysDiff < 0) {
            ""
        } else "")

        tvTitle.text = config.text.text + bg
        // abs hides the direction, so 5 days ahead and 5 days ago both show "5"; the title suffix
        // carries the difference.
        tvDayNumber.text = abs(daysDiff).toString()
        tvMemorialDay.text = dateStr
        daysLeft = daysDiff
    }

    fun updateBackground(view: View, context: Context, config: MemorialDayConfig, defaultConfig: MemorialDayConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        // The lambda handed to applyBackgroundColor sets the default config's background resource
        // on the same ImageView.
        BackgroundColorApplier.applyBackgroundColor(context, ivBg, config.backgroundColor) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    fun updateAlpha(view: View, context: Context, config: MemorialDayConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        AlphaSetter.applyAlpha(ivBg, config.alpha)
    }

    fun updateTextColor(view: View, context: Context, config: MemorialDayConfig) {
        val textViews = mutableListOf<TextView>()
        // Every TextView that collectTextViews gathers gets the configured color; the lambda
        // applies the plain color value.
        WidgetUtils.collectTextViews(view, textViews)
        textViews.forEach {
            ColorApplier.applyColor(it, config.textColor) {
                it.setTextColor(config.textColor.color)
            }
        }
    }

    /**
     * 计算纪念日相关信息
     * @return Pair<纪念日日期, 相差天数>
     */
    private fun calcMemorialDay(setting: EditConfig.MemorialDaySetting): Pair<String, Int> {
        val nowCal = Calendar.getInstance()
        val targetCal: Calendar

        // The weekly branch ignores the saved date and keeps only its weekday; the other branches
        // start from the saved timestamp.
        when (setting.cycleTime) {
            3 -> { // 每周
                val savedDayOfWeek = Calendar.getInstance().apply {
                    timeInMillis = setting.time
                }.get(Calendar.DAY_OF_WEEK)
                val todayDayOfWeek = nowCal.get(Calendar.DAY_OF_WEEK)
                targetCal = Calendar.getInstance()
                // If this week's matching weekday is already past, move one week ahead; e.g. saved
                // Monday and today Wednesday gives next Monday, while today Monday gives today
                // with a difference of 0.
                if (todayDayOfWeek > savedDayOfWeek) {
                    targetCal.add(Calendar.WEEK_OF_YEAR, 1)
                }
                targetCal.set(Calendar.DAY_OF_WEEK, savedDayOfWeek)
            }
            else -> {
                targetCal = Calendar.getInstance().apply { timeInMillis = setting.time }
                when (setting.cycleTime) {
                    1 -> { // 每年
                        // Move the saved date into the current year and roll one year on if it is
                        // earlier than now.
                        targetCal.set(Calendar.YEAR, nowCal.get(Calendar.YEAR))
                        if (targetCal.timeInMillis < nowCal.timeInMillis) {
                            targetCal.add(Calendar.YEAR, 1)
                        }
                    }
                    2 -> { // 每月
                        val day = targetCal.get(Calendar.DAY_OF_MONTH)
                        val todayDay = nowCal.get(Calendar.DAY_OF_MONTH)
                        targetCal.set(Calendar.YEAR, nowCal.get(Calendar.YEAR))
                        // Example: saved day 20 and today the 15th keeps this month, giving 5
                        // days; today the 25th moves to next month when this month has more than
                        // 20 days.
                        if (todayDay <= day) {
                            targetCal.set(Calendar.MONTH, nowCal.get(Calendar.MONTH))
                        } else if (nowCal.getActualMaximum(Calendar.DAY_OF_MONTH) > day) {
                            targetCal.set(Calendar.MONTH, nowCal.get(Calendar.MONTH) + 1)
                        } else {
                            // 向后顺延月份，直到该月最大天数不超过 day
                            var loop = 1
                            while (targetCal.getActualMaximum(Calendar.DAY_OF_MONTH) > day) {
                                targetCal.set(Calendar.MONTH, nowCal.get(Calendar.MONTH) + loop)
                                loop++
                            }
                        }
                    }
                }
            }
        }

        // Time fields are cleared on both calendars so the division below counts calendar days
        // rather than partial ones.
        nowCal.set(Calendar.HOUR_OF_DAY, 0)
        nowCal.set(Calendar.MINUTE, 0)
        nowCal.set(Calendar.SECOND, 0)
        nowCal.set(Calendar.MILLISECOND, 0)
        targetCal.set(Calendar.HOUR_OF_DAY, 0)
        targetCal.set(Calendar.MINUTE, 0)
        targetCal.set(Calendar.SECOND, 0)
        targetCal.set(Calendar.MILLISECOND, 0)

        // Integer division of the millisecond gap; e.g. 259200000 / 86400000 = 3 days.
        val daysDiff = ((targetCal.timeInMillis - nowCal.timeInMillis) / (1000 * 60 * 60 * 24)).toInt()
        // The target date is formatted with a decoded pattern for the date text view.
        val dateStr = TimeUtils.millis2String(
            targetCal.timeInMillis,
            KeyedTextHelper.decode("")
        )

        return Pair(dateStr, daysDiff)
    }
}
