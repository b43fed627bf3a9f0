/*
 * Widget provider that leaves all behaviour to BaseAppWidget and only supplies each widget id's
 * WidgetBean with its own code.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.KeyedTextHelper

class AppHotListWidget : BaseAppWidget() {
    override fun createWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {
            code = KeyedTextHelper.decode("")
        }
    }

}
