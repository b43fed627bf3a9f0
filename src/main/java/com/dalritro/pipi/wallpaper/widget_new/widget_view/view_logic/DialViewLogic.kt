/*
 * Fills the widget's dial views from the current date, device status, step count and weather, and
 * restyles their background, alpha and text colour, each step picked by the widget's type code.
 * Each public method is separate and stateless: it looks up child views by id on the passed view
 * and writes to them, so callers can run any subset in any order after the layout is inflated.
 * Clock_Dial_Simple and the two XPanel dial codes get dedicated branches, while bindDial treats
 * every other code as the basic white dial.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import java.util.TimeZone
import unnamed.BackgroundColorApplier
import unnamed.AlphaSetter
import unnamed.ColorApplier
import unnamed.IconMapper
import unnamed.KeyedTextHelper
import unnamed.LunarCalendar
import unnamed.StepCounter
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class DialViewLogic {

    /**
     * 表盘
     */
    fun bindDial(
        view: View,
        context: Context,
        appWidgetPo: WidgetConfigEntity,
    ) {
        //表盘
        if (appWidgetPo.code == WidgetType.Clock_Dial_Simple.code) {
            // A fresh Calendar in the device's default time zone, so the weekday and day reflect
            // the moment of binding; the widget only changes when bindDial runs again.
            val calendar = Calendar.getInstance()
            // DAY_OF_WEEK always yields one of the seven constants, so the else branch with an
            // empty string is only there to make the when exhaustive.
            view.findViewById<TextView>(R.id.tvWeekDay).text = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.MONDAY ->KeyedTextHelper.resolveText("")
                Calendar.TUESDAY ->KeyedTextHelper.resolveText("")
                Calendar.WEDNESDAY ->KeyedTextHelper.resolveText("")
                Calendar.THURSDAY ->KeyedTextHelper.resolveText("")
                Calendar.FRIDAY ->KeyedTextHelper.resolveText("")
                Calendar.SATURDAY ->KeyedTextHelper.resolveText("")
                Calendar.SUNDAY ->KeyedTextHelper.resolveText("")
                else -> {
                    ""
                }
            }
            view.findViewById<TextView>(R.id.tvDay).text = "${calendar.get(Calendar.DAY_OF_MONTH)}"
        }
        //XPanel-表盘-复古
        else if (appWidgetPo.code == WidgetType.XPanel_Dial_Vintage.code) {
            val tvLunar = view.findViewById<TextView>(R.id.tvLunar)
            val pbBattery = view.findViewById<TextView>(com.telvalio.tcbz.R.id.tvBattery)
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
            val tvStep = view.findViewById<TextView>(R.id.tvStep)
            // One status object is read and reused for every figure in this branch, so battery and
            // storage come from the same read.
            val battery = NewAppWidgetManager.getDeviceStatusFlow()
            pbBattery.text = "${battery.limitValue}%"
            tvStorage.text = "${battery.sdCardSpace.getUsedPercentInt()}%"
            // Unlike the simple dial, this calendar is switched to a time zone resolved from keyed
            // text before its fields are read, so the lunar day can differ from the local date
            // near midnight.
            val calendar = Calendar.getInstance().apply {
                timeZone = TimeZone.getTimeZone(KeyedTextHelper.resolveText(""))
            }
            val lunarValue = LunarCalendar.solarToLunar(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, // Calendar.MONTH从0开始，Lunar需要1-12
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            // Index 2 of the solarToLunar result is used as the lunar day and turned into its
            // name, after a keyed prefix.
            tvLunar.text = "${KeyedTextHelper.resolveText("")}${LunarCalendar.lunarDayName(lunarValue[2])}"

            // The step count is shown as a bare number with no unit.
            tvStep.text = "${StepCounter.getStepCount()}"
        }
        //散盘 表盘-碎屏
        else if (appWidgetPo.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            val pbBattery = view.findViewById<TextView>(com.telvalio.tcbz.R.id.tvBattery)
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
            val tvStep = view.findViewById<TextView>(R.id.tvStep)
            val tvBrightness = view.findViewById<TextView>(R.id.tvBrightness)
            val pbMemory = view.findViewById<CircularProgressBar>(R.id.pbMemory)
            val tvMemory = view.findViewById<TextView>(R.id.tvMemory)

            val battery = NewAppWidgetManager.getDeviceStatusFlow()
            pbBattery.text = "${battery.limitValue}%"

            tvStorage.text = "${battery.sdCardSpace.getUsedPercentInt()}%"

            tvStep.text = "${StepCounter.getStepCount()}"

            // interval is printed as a percentage, e.g. 60 gives "60%".
            tvBrightness.text = "${battery.interval}%"

            // Memory uses dataSpace while storage above uses sdCardSpace; the same percent feeds
            // both the ring and the label, e.g. 37 gives progress 37f and "37%".
            pbMemory.progress = battery.dataSpace.getUsedPercentInt().toFloat()
            tvMemory.text = "${battery.dataSpace.getUsedPercentInt()}%"
        }
        //表盘基础白
        else {
            // Fallback for every code not matched above; these sector bars and labels must exist
            // in that layout or findViewById returns null.
            val pbBattery = view.findViewById<SimpleSectorProgressBar>(com.telvalio.tcbz.R.id.pbBattery)
            val tvBattery = view.findViewById<TextView>(com.telvalio.tcbz.R.id.tvBattery)
            val pbStorage = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
            val battery = NewAppWidgetManager.getDeviceStatusFlow()
            pbBattery.progress = battery.limitValue.toFloat()
            // SpanUtils builds one string in two sizes: the number at 10sp, then a keyed suffix at
            // 8sp, e.g. 76 renders "76" large and the suffix small.
            SpanUtils.with(tvBattery)
                .append("${battery.limitValue}")
                .setFontSize(10, true)
                .append(KeyedTextHelper.resolveText(""))
                .setFontSize(8, true)
                .create()
            // Kept as a float for the bar, then cut back with toInt for the label, so 42 gives
            // progress 42f and text "42".
            val storage = battery.sdCardSpace.getUsedPercentInt().toFloat()
            pbStorage.progress = storage
            SpanUtils.with(tvStorage)
                .append("${storage.toInt()}")
                .setFontSize(10, true)
                .append(KeyedTextHelper.resolveText(""))
                .setFontSize(8, true)
                .create()
        }
    }

    /**
     * 背景
     */
    fun updateBackground(
        view: View,
        context: Context,
        appWidgetPo: WidgetConfigEntity,
        config: ClockCustomConfig,
    ) {
        // Only these three codes own an ivBg to restyle; other dials are left untouched.
        // updateBackgroundAlpha repeats this list and the two must match.
        val showBg = appWidgetPo.code == WidgetType.Clock_Dial_Simple.code
            || appWidgetPo.code == WidgetType.XPanel_Dial_Vintage.code
            || appWidgetPo.code == WidgetType.XPanel_Dial_Broken_Screen.code


        if (showBg) {
            //背景
            val ivBg = view.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)
            // The block sets the simple dial's own image, or transparent for the XPanel dials;
            // when it runs is decided by BackgroundColorApplier.
            BackgroundColorApplier.applyBackgroundColor(context, ivBg, config.backgroundColor) {
                if (appWidgetPo.code == WidgetType.Clock_Dial_Simple.code) {
                    ivBg.setImageResource(R.mipmap.img_widget_dial_simple_22_1)
                } else {
                    ivBg.setImageResource(R.color.transparent)
                }
            }

        }
    }

    /**
     * 温度
     */
    fun updateTemperature(
        view: View,
        context: Context,
        appWidgetPo: WidgetConfigEntity,
        config: ClockCustomConfig,
        locationWeather: WeatherFetcher.LocationWeather?,
    ) {
        if (appWidgetPo.code == WidgetType.XPanel_Dial_Broken_Screen.code
            || appWidgetPo.code == WidgetType.XPanel_Dial_Vintage.code) {
            //温度
            val tvTemperature = view.findViewById<TextView>(com.telvalio.tcbz.R.id.tvTemperature)
            // A null locationWeather shows keyed fallback text, but weather present without
            // curWeather or temperature shows "0°"; a temperature of 23 gives "23°".
            tvTemperature.text = (locationWeather?.let { "${it.weather.curWeather?.temperature ?: 0}°" } ?: KeyedTextHelper.resolveText(""))

            //温度图标
            val ivTemperature = view.findViewById<ImageView>(R.id.ivTemperature)
            // A missing skycon becomes an empty string, so IconMapper always gets a non-null key.
            val skyconIcon = locationWeather?.weather?.curWeather?.skycon ?: ""
            ivTemperature.setImageResource(IconMapper.getDayIconResource(skyconIcon))
        }
    }

    /**
     * 背景透明度
     */
    fun updateBackgroundAlpha(
        view: View,
        context: Context,
        appWidgetPo: WidgetConfigEntity,
        config: ClockCustomConfig,
    ) {
        val showBg = appWidgetPo.code == WidgetType.Clock_Dial_Simple.code
            || appWidgetPo.code == WidgetType.XPanel_Dial_Vintage.code
            || appWidgetPo.code == WidgetType.XPanel_Dial_Broken_Screen.code
        if (showBg) {
            //背景
            val ivBg = view.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)
            // Alpha applies to the background image only, leaving text and progress views opaque.
            AlphaSetter.applyAlpha(ivBg, config.alpha)
        }
    }

    /**
     * 基础白表盘
     */
    fun updateTextColor(
        view: View,
        context: Context,
        appWidgetPo: WidgetConfigEntity,
        config: ClockCustomConfig,
    ) {
        //文字
        if (appWidgetPo.code == WidgetType.Clock_Dial_Simple.code) {
            // Only the simple dial recolours text; for every other code this method does nothing.
            val views = mutableListOf<TextView>()
            WidgetUtils.collectTextViews(view, views)
            if (appWidgetPo.code == WidgetType.Clock_Dial_Simple.code) {
                views.forEach {
                    // The block picks per-id colours: the four hour labels share one parsed
                    // colour, weekday and day another, and any other TextView gets nothing from
                    // it. Color.parseColor throws if the resolved text is not a valid colour
                    // string.
                    ColorApplier.applyColor(it, config.textColor) {
                        when (it.id) {
                            com.telvalio.tcbz.R.id.tv3, R.id.tv6, R.id.tv9, R.id.tv12 -> {
                                it.setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                            }
                            R.id.tvWeekDay, R.id.tvDay -> {
                                it.setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                            }
                        }
                    }
                }
            }
        }
    }

}
