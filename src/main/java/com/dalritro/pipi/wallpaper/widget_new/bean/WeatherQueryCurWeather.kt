/*
 * Holds the current weather readings, with every field nullable and defaulted, so the class can be
 * built with any subset of its values.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.KeyedTextHelper

@Keep
data class WeatherQueryCurWeather(
    val temperature: Int? = 0,
    val apparentTemperature: Int? = 0,

    val skycon: String? = "",
    val skyconDes: String? = "",

    val temperatureMax: Int? = 0,
    val temperatureMin: Int? = 0,

    val comfortLevel: String? = KeyedTextHelper.decode(""),
    val comfortDes: String? = ""
)
