/*
 * Shared base for widget providers that keep per-widget data in WidgetStore. Subclasses supply
 * createWidgetBean, and onUpdate builds one bean per id and passes it to WidgetStore.updateWidget.
 * onDeleted removes each id's bean. onEnabled, which the platform calls when the first instance is
 * placed, runs WidgetStore.initWidgets.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.WidgetStore

abstract class BaseAppWidget : AppWidgetProvider() {
    abstract fun createWidgetBean(appWidgetId: Int): WidgetBean

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
            WidgetStore.deleteWidgetBean(context, id)
        }
    }

    override fun onDisabled(context: Context) {
    }

    override fun onEnabled(context: Context) {
        WidgetStore.initWidgets(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
            // A fresh bean is built for each id on every update, so a subclass must be able to
            // produce a complete bean from the id alone.
            val widgetBean = createWidgetBean(id)

            WidgetStore.updateWidget(context = context, widgetBean = widgetBean)
        }
    }
}
