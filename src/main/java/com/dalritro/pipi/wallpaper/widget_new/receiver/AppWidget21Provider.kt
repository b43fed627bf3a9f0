/*
 * Gives the base provider the 2x1 layout and root view id, and builds each widget's tap action,
 * which opens AppWidgetSelectAct for that widget id.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import unnamed.KeyedTextHelper

/**
 * 2x1 的桌面小组件
 */
class AppWidget21Provider: BaseAppWidgetProvider() {

	override fun getLayoutId(): Int = R.layout.new_widget_default_2_1
	override fun getRootViewId(): Int = com.telvalio.tcbz.R.id.rootView

	override fun createClickIntent(context: Context, appWidgetId: Int): PendingIntent {
		// The request code is the widget id plus 1000, e.g. id 7 gives 1007, so each widget keeps
		// its own PendingIntent and FLAG_UPDATE_CURRENT replaces only its extras.
		return PendingIntent.getActivity(context, appWidgetId + 1000, AppWidgetSelectAct.createIntent(context, appWidgetId, KeyedTextHelper.conforms("")), PendingIntent.FLAG_UPDATE_CURRENT)
	}
}
