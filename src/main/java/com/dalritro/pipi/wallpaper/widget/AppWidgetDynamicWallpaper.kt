/*
 * Widget provider for a dynamic wallpaper widget that logs each lifecycle callback through Tag.log
 * and hands per-instance bookkeeping to Widget4DynamicWallpaperManager. onUpdate registers each id
 * with addWidget. onDeleted looks up each id's name and removes the id, then records a single
 * tracking event for the whole batch.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.EventTracker
import unnamed.KeyedTextHelper

class AppWidgetDynamicWallpaper : AppWidgetProvider() {
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Tag.log(KeyedTextHelper.decode(""))
        // wn is overwritten on every pass, so the event carries only the last deleted widget's
        // name. With no ids it stays empty, and a null name becomes the text "null" through
        // toString.
        var wn: String? = ""

        for (appWidgetId in appWidgetIds) {
            wn = Widget4DynamicWallpaperManager.getWidgetName(appWidgetId)
            Widget4DynamicWallpaperManager.removeWidget(appWidgetId)
        }

        EventTracker.log(
            KeyedTextHelper.decode(""),
            EventTracker.createEvent(
                category = KeyedTextHelper.decode(""),
                action = KeyedTextHelper.decode(""),
                eventName = KeyedTextHelper.decode(""),
                remarks = wn.toString()
            )
        )
    }

    override fun onDisabled(context: Context) {
        Tag.log(KeyedTextHelper.decode(""))
    }

    override fun onEnabled(context: Context) {
        Tag.log(KeyedTextHelper.decode(""))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.log(KeyedTextHelper.decode(""))
        // Calling super keeps the platform dispatch that routes widget broadcasts to onUpdate,
        // onDeleted, onEnabled and onDisabled.
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Tag.log(KeyedTextHelper.decode(""))

        for (appWidgetId in appWidgetIds) {
            // Each id in the broadcast is logged and then registered with the manager together
            // with the context.
            Tag.log(KeyedTextHelper.decode("") + appWidgetId)
            Widget4DynamicWallpaperManager.addWidget(context, appWidgetId)
        }
    }
}
