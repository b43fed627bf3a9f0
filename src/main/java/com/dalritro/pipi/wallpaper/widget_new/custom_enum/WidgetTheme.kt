package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/** The two theme styles a widget's detail screen offers (first and second item of the theme row). */
enum class WidgetTheme {
    THEME1,
    THEME2
}
