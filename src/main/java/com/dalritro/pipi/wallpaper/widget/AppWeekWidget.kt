/*
 * Widget provider that leaves most behaviour to BaseAppWidget, supplying each id's WidgetBean with
 * its own code and logging deletions.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class AppWeekWidget : BaseAppWidget() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // The base deletion runs first, then one event is logged per callback, however many ids
        // appWidgetIds holds.
        super.onDeleted(context, appWidgetIds)
        EventTracker.instance.trackEvent(
            KeyedTextHelper.decode(""),
            EventTracker.instance.copy(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                page_type = KeyedTextHelper.decode(""),
                btn = KeyedTextHelper.decode("")
            )
        )
    }

    override fun createWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {
            code = KeyedTextHelper.decode("")
        }
    }
}
