/*
 * Extends the XPanel settings with a weather area that holds a location, and picks one of two
 * presets from a widget code. The text color, background and alpha pass straight through to
 * XPanelConfig.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.KeyedTextHelper

/**
 * 类描述：new widget/ 丷占配置----- ["简洁", "天气"4*2]
 * @International 类名：XPanelSimpleWeatherConfig
 */
@Keep
class XPanelSimpleWeatherConfig(
    var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(
        LocationBean.createDefault()
    ),
    textColor: ColorBean = ColorBean.fromColor(Color.WHITE),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(KeyedTextHelper.resolveText("")),
    alpha: Int = 100
) : XPanelConfig(textColor, backgroundColor, alpha) {

    companion object {
        /**
         * Calling this through this class's own companion returns the subclass, not the
         * XPanelConfig preset. Only XPanel_Simple_Weather_42 gets an area built with the extra
         * argument 4. Every other code falls back to the constructor defaults.
         */
        fun createForWidgetCode(code: String): XPanelSimpleWeatherConfig {
            return if (code == WidgetType.XPanel_Simple_Weather_42.code) {// 天气
                XPanelSimpleWeatherConfig(
                    EditConfig.CustomAreaWeather(
                        LocationBean.createDefault(),
                        4
                    )
                )
            } else {// 简洁
                XPanelSimpleWeatherConfig()
            }
        }
    }
}
