/*
 * Holds the single setting for this widget, a text color, and a factory for its starting value.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/**
 * 类描述：new widget --- 加油打工人配置
 * @International 类名：WorkerCalendarConfig
 */
@Keep
data class WorkerCalendarConfig(
    var textColor: ColorBean
) {
    companion object {
        /**
         * Each call builds a new ColorBean, so changing one config's mutable textColor never
         * affects another.
         */
        fun createDefault(): WorkerCalendarConfig {
            return WorkerCalendarConfig(
                textColor = ColorBean(Color.BLACK, true)
            )
        }
    }
}
