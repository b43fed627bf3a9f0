/*
 * Runs a test stack widget. onUpdate binds each widget's stack view to GirdWidgetService and
 * installs one broadcast template that sends item clicks back to this provider. onReceive turns
 * such a click into a toast showing the item index.
 */
package com.dalritro.pipi.wallpaper.widget_new.test

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R
import unnamed.KeyedTextHelper

class StackWidgetProvider : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }

    /**
     * Clicks are handled before super, which still dispatches the standard widget broadcasts such
     * as updates to onUpdate.
     */
    override fun onReceive(context: Context, intent: Intent) {
        AppWidgetManager.getInstance(context)
        if (intent.action.equals(ACTION_CLICK)) {
            val appWidgetId = intent.getIntExtra(KeyedTextHelper.resolveText(""), AppWidgetManager.INVALID_APPWIDGET_ID)
            // Falls back to 0 when the intent carries no index.
            val viewIndex = intent.getIntExtra(EXTRA_ITEM_INDEX,0)
            Toast.makeText(context, KeyedTextHelper.resolveText("")+viewIndex, Toast.LENGTH_SHORT).show()
        }
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds){
            val serviceIntent = Intent(context, GirdWidgetService::class.java)

            serviceIntent.putExtra(KeyedTextHelper.resolveText(""),appWidgetId)

            // Extras do not count when Intent.filterEquals compares intents, so putting the
            // intent's own URI into its data keeps the service intent distinct for each widget id.
            serviceIntent.data = Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME))
            val views = RemoteViews(context.packageName,R.layout.test_widget_layout)
            views.setRemoteAdapter(appWidgetId,R.id.stack_view,serviceIntent)
            // The empty view is shown while the adapter has no items.
            views.setEmptyView(R.id.stack_view, R.id.empty_view)

            val viewClickIntent = Intent(context,StackWidgetProvider::class.java)
            viewClickIntent.action = ACTION_CLICK

            viewClickIntent.putExtra(KeyedTextHelper.resolveText(""),appWidgetId)

            serviceIntent.data = Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME))
            // Request code 0 with FLAG_UPDATE_CURRENT matches the same PendingIntent on every pass
            // and replaces its extras with the current ones.
            val clickPendingIntentTemplate = PendingIntent.getBroadcast(
                context, 0,
                viewClickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Each item's fill-in intent is merged into this template when that item is clicked.
            views.setPendingIntentTemplate(R.id.stack_view, clickPendingIntentTemplate)

            appWidgetManager.updateAppWidget(appWidgetId,views)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    companion object {
        @JvmField
        val ACTION_CLICK: String = KeyedTextHelper.resolveText("")
        @JvmField
        val EXTRA_ITEM_INDEX: String = KeyedTextHelper.resolveText("")
    }
}
