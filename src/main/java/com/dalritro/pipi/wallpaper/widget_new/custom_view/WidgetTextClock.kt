/*
 * Extends TextClock so that it sets its text once at construction and keeps a small lookup cache
 * from view ids to views. updateTimeText formats the current time with the pattern that matches
 * the 24-hour setting, in the clock's time zone.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.widget.TextClock
import java.util.Calendar
import java.util.TimeZone

open class WidgetTextClock : TextClock {
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = -1
    ) : super(context, attrs, defStyle) {
        updateTimeText()
    }

    private fun updateTimeText() {
        val is24Hour = is24HourModeEnabled()
        val format24 = format24Hour
        val format12 = format12Hour
        // If neither pattern is set, the existing text is left unchanged.
        if (format24 == null && format12 == null) {
            return
        }
        // Prefers the pattern for the current mode and falls back to the other one, so a clock in
        // 24-hour mode that only has a 12-hour pattern still shows the 12-hour format.
        val format = if (is24Hour) {
            if (format24 != null) format24 else format12
        } else {
            if (format12 != null) format12 else format24
        }
        // timeZone holds a zone ID string; when it is null, the device's default zone is used.
        val calendar = if (timeZone != null) {
            Calendar.getInstance(TimeZone.getTimeZone(timeZone))
        } else {
            Calendar.getInstance()
        }
        calendar.timeInMillis = System.currentTimeMillis()
        text = DateFormat.format(format, calendar)
    }

    val viewCache = mutableMapOf<Int, View>()
    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // A missing id returns null without being cached, and a found view stays cached until
            // clearViewCache is called.
            findViewById<View?>(id) ?: return null
        }
    }
}
