package com.dalritro.pipi.wallpaper.widget

/**
 * Why the app asked the launcher to pin a widget: the request code of the pin callback
 * (AddWidgetReceiver reads it back) and the name the request is tracked under.
 */
enum class AddWidgetRequestCode(val code: Int, val des: String) {
    PUSH(3001, "push"),
    QUICK_ENTRY(3002, "quick_entry"),
    WEEK(3003, "week"),
    ICON(3004, "icon")
}
