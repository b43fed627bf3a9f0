/*
 * Builds the default text color, background, transparency and clock format for a clock widget from
 * its widget type code. createDefault, fromCode and create return the same result for a code.
 * create picks one of five branches, and where sizes share a branch, a nested check picks the
 * matching background image. The class is open and its constructor defaults match the fallback
 * branch, so ClockWeatherConfig, built with no arguments, starts from that same
 * black-on-color-string look.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.KeyedTextHelper

/**
 * 【时钟：【创意】】配置
 */
@Keep
open class ClockCustomConfig(
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromColorStr(KeyedTextHelper.decode("")),
    var alpha: Int = 100,//透明度
    var is24HourFormat: Boolean = true
) {

    companion object{
        fun createDefault(code: String): ClockCustomConfig = create(code)
        fun fromCode(code: String): ClockCustomConfig = create(code)

        /**
         * No branch sets is24HourFormat, so every config built here keeps the 24-hour default;
         * alpha is 100 in each branch.
         */
        fun create(widgetTypeCode: String) : ClockCustomConfig {
            var config: ClockCustomConfig
            if (widgetTypeCode == WidgetType.Clock_Kulomi_22.code) {
                config = ClockCustomConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor =
                    BackgroundColorChoose.fromBitmapRes(R.mipmap.bg_widget_kulomi_clock_22_1),
                    alpha = 100
                )
            } else if (widgetTypeCode == WidgetType.Clock_Kulomi_42.code) {
                config = ClockCustomConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor =
                    BackgroundColorChoose.fromBitmapRes(R.mipmap.bg_widget_kulomi_clock_42_1),
                    alpha = 100
                )
            } else if (
                widgetTypeCode == WidgetType.Clock_Simple_22.code
                ||widgetTypeCode == WidgetType.Clock_Simple_42.code
                ||widgetTypeCode == WidgetType.Clock_Simple_44.code) {
                // Covers three sizes with one text color. For example, Clock_Simple_44 fails the
                // 42 check, matches the 44 check and gets bg_widget_simple_clock_44_1, while
                // Clock_Simple_22 falls through to the last else.
                config = ClockCustomConfig(
                    textColor = ColorBean.fromColor(Color.parseColor(KeyedTextHelper.decode(""))),
                    backgroundColor =
                    BackgroundColorChoose.fromBitmapRes(
                    if (widgetTypeCode == WidgetType.Clock_Simple_42.code) {
                        R.mipmap.bg_widget_simple_clock_42_1
                    } else if (widgetTypeCode == WidgetType.Clock_Simple_44.code) {
                        R.mipmap.bg_widget_simple_clock_44_1
                    } else {
                        R.mipmap.bg_widget_simple_clock_22_1
                    }),
                    alpha = 100
                )
            } else if (widgetTypeCode == WidgetType.Clock_Vitality_22.code || widgetTypeCode == WidgetType.Clock_Vitality_42.code) {
                // Clock_Vitality_42 gets the 42 image; Clock_Vitality_22 takes the else branch and
                // gets the 22 image.
                config = ClockCustomConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor =
                    BackgroundColorChoose.fromBitmapRes(
                    if (widgetTypeCode == WidgetType.Clock_Vitality_42.code) {
                        R.mipmap.bg_widget_vitality_clock_42_1
                    }else{
                        R.mipmap.bg_widget_vitality_clock_22_1
                    }
                    ),
                    alpha = 100
                )
            } else {
                // Any unmatched code lands here with the same values as the constructor defaults.
                config = ClockCustomConfig(
                    textColor = ColorBean.fromColor(Color.BLACK),
                    backgroundColor = BackgroundColorChoose.fromColorStr(KeyedTextHelper.decode("")),
                    alpha = 100
                )
            }
            return config
        }
    }
}
