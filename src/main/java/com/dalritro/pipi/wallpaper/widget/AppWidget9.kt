/*
 * Home-screen widget provider whose updates rebuild the app_widget9 layout as RemoteViews, attach
 * a click that launches an activity named by decoded strings, and push those views to all
 * instances of this provider at once. onUpdate drives this through refreshWidget on the companion
 * object, which other code can also call directly. onEnabled and onDisabled both pass 9 to
 * MyAppWidgetHelper.addWidgetId.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.telvalio.tcbz.R

import unnamed.KeyedTextHelper

class AppWidget9 : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(9)
    }

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(9)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            // refreshWidget ignores appWidgetId and refreshes every instance, so an update for
            // three ids pushes the same views three times.
            WidgetUpdater.refreshWidget(context)
        }
    }

    companion object WidgetUpdater {
        @JvmField
        val emptyText: String = KeyedTextHelper.decode("")

        fun refreshWidget(context: Context) {
            val rv = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget9)

            // 创建点击事件
            bindClickIntent(context, rv)

            // Updating by ComponentName rather than by id replaces the views on every placed
            // AppWidget9 instance in one call.
            AppWidgetManager.getInstance(context).updateAppWidget(ComponentName(context, AppWidget9::class.java), rv)
        }

        private fun bindClickIntent(context: Context, rv: RemoteViews) {
            val packageName = KeyedTextHelper.decode("")
            val volila = KeyedTextHelper.decode("")
            val dats = KeyedTextHelper.decode("")

            val intent = Intent(KeyedTextHelper.decode(""))
            intent.action = KeyedTextHelper.decode("")
            intent.component = ComponentName(packageName, volila)
            intent.putExtra(dats, true)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

            // The fixed request code 10009 combined with FLAG_UPDATE_CURRENT makes each refresh
            // reuse the same PendingIntent and overwrite its extras instead of creating a new one.
            val pendingIntent = PendingIntent.getActivity(context, 10009, intent, android.app.PendingIntent.FLAG_UPDATE_CURRENT)
            rv.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        }
    }
}
