/*
 * Holds an air conditioner widget's power, mode, wind speed, wind direction and temperature.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.IntRange
import androidx.annotation.Keep

@Keep
data class AirConditionerWidgetState(
    val state: Boolean = true,
    val mode: Int = 1,
    val windSpeed: Int = 3,
    @IntRange(from = 16, to = 30) val temperature: Int = 26,
    val windDirection: Int = 1
)
