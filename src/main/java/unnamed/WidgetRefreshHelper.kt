/*
 * Makes every dynamic-wallpaper widget on the home screen redraw by sending the standard update
 * broadcast to its provider.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.widget.AppWidgetDynamicWallpaper

/** Asks every dynamic-wallpaper widget on the home screen to update (its provider's onUpdate). */
object WidgetRefreshHelper {
    fun refresh(context: Context) {
        val ids = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, AppWidgetDynamicWallpaper::class.java))
        // If no such widget is placed, no broadcast is sent.
        if (ids.isEmpty()) return
        // The explicit component sends the broadcast only to this app's provider, and the ids
        // extra tells onUpdate which widgets to redraw.
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .setComponent(ComponentName(context, AppWidgetDynamicWallpaper::class.java))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        context.sendBroadcast(intent)
    }
}
