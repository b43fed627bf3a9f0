package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/** Where an edit provider's view is shown: here only the widget detail (editing) screen. */
enum class WidgetProviderScene {
    WIDGET_DETAIL
}
