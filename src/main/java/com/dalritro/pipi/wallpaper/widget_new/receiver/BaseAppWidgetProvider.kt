/*
 * Handles home-screen widget broadcasts for every size subclass and hands most of the work to
 * NewAppWidgetManager. Subclasses supply a layout and a tap PendingIntent, and onUpdate builds
 * RemoteViews from them for each id and pushes them before NewAppWidgetManager updates the same
 * ids. Each broadcast first goes through super.onReceive, which calls the matching lifecycle
 * callback below. If context and intent are non-null, it is then also passed to
 * NewAppWidgetManager.handleIntent. Deletion, first enable and last disable map to removeWidgets,
 * onAppWidgetStart and onDestroy.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import unnamed.KeyedTextHelper
import unnamed.Logger

/**
 * 当前类注释:桌面小组件广播基类, 1x2 2x1 2x2 4x2 4x4 4x6
 */
abstract class BaseAppWidgetProvider : AppWidgetProvider() {

	/**
	 * Appending javaClass adds the runtime class, so each subclass logs under its own tag.
	 */
	private val logTag: String = KeyedTextHelper.conforms("") + javaClass

	/**
	 * 小组件的布局
	 */
	abstract fun getLayoutId(): Int

	/**
	 * 小组件的根 View id
	 */
	abstract fun getRootViewId(): Int

	/**
	 * 为每一个 widget 设置点击事件
	 *
	 * @param context      上下文
	 * @param appWidgetId  小组件 id
	 */
	abstract fun createClickIntent(context: Context, appWidgetId: Int): PendingIntent

	/**
	 * 更新小组件
	 */
	private fun updateWidgets(context: Context?, manager: AppWidgetManager?, ids: IntArray?) {
		// Without a context no RemoteViews can be built, so nothing is updated or logged.
		context ?: return
		ids?.forEach {
			// A fresh RemoteViews per id keeps each widget bound to its own click intent.
			val views = RemoteViews(context.packageName, getLayoutId())
			views.setOnClickPendingIntent(R.id.rootView, createClickIntent(context, it))
			// If manager is null, the views are built but never pushed to the home screen.
			manager?.updateAppWidget(it, views)
		}
		// Null ids or a null manager are concatenated as the text null rather than failing.
		Logger.log(logTag, KeyedTextHelper.conforms("") + ids?.joinToString(KeyedTextHelper.conforms("")) + KeyedTextHelper.conforms("") + manager)
	}

	/**
	 * 接收广播
	 */
	override fun onReceive(context: Context?, intent: Intent?) {
		// super dispatches platform widget actions to the callbacks below before forwarding, so an
		// update broadcast reaches both onUpdate and handleIntent.
		super.onReceive(context, intent)
		context ?: return
		intent ?: return
		NewAppWidgetManager.handleIntent(context, intent)
	}

	/**
	 * 当小组件被删除时调用
	 *
	 * @param appWidgetIds 被删除的小组件 id
	 */
	override fun onDeleted(context: Context, appWidgetIds: IntArray) {
		Logger.log(logTag, KeyedTextHelper.conforms(""))
		Logger.log(logTag, KeyedTextHelper.conforms("") + appWidgetIds.joinToString(KeyedTextHelper.conforms("")))
		// Only the deleted ids are passed; the platform calls onDisabled separately once the last
		// instance is gone.
		NewAppWidgetManager.removeWidgets(context, appWidgetIds)
	}

	/**
	 * 在最后一个窗口小部件实例被删除时调用
	 *
	 * @param context ctx
	 */
	override fun onDisabled(context: Context) {
		Logger.log(logTag, KeyedTextHelper.conforms(""))
		Logger.log(logTag, KeyedTextHelper.conforms(""))
		// Runs after the last instance of this provider is removed, pairing with onAppWidgetStart
		// in onEnabled.
		NewAppWidgetManager.onDestroy(context)
	}

	/**
	 * 当AppWidget的实例第一次被创建时被调用
	 *
	 * @param context   上下文
	 */
	override fun onEnabled(context: Context) {
		Logger.log(logTag, KeyedTextHelper.conforms(""))
		Logger.log(logTag, KeyedTextHelper.conforms(""))
		NewAppWidgetManager.onAppWidgetStart(context)
	}

	/**
	 * 桌面小组件恢复
	 */
	override fun onRestored(
		context: Context?,
		oldWidgetIds: IntArray?,
		newWidgetIds: IntArray?
	) {
		Logger.log(logTag, KeyedTextHelper.conforms(""))
		Logger.log(logTag,
			KeyedTextHelper.conforms("") + oldWidgetIds?.joinToString(KeyedTextHelper.conforms("")) + KeyedTextHelper.conforms("") + newWidgetIds?.joinToString(KeyedTextHelper.conforms("")))
		// Only logs, then defers to the platform default; ids are not remapped here.
		super.onRestored(context, oldWidgetIds, newWidgetIds)
	}

	/**
	 * 每当 widget 添加到主屏或需要更新时调用
	 *
	 * @param context          上下文
	 * @param appWidgetManager
	 * @param appWidgetIds     需要更新的 widget
	 */
	override fun onUpdate(
		context: Context?,
		appWidgetManager: AppWidgetManager?,
		appWidgetIds: IntArray?
	) {
		Logger.log(logTag, KeyedTextHelper.conforms(""))
		Logger.log(logTag, KeyedTextHelper.conforms("") + appWidgetIds?.joinToString(KeyedTextHelper.conforms("")))
		super.onUpdate(context, appWidgetManager, appWidgetIds)
		// The local RemoteViews with click intents are pushed first, so every id already has a tap
		// action when NewAppWidgetManager updates it.
		updateWidgets(context, appWidgetManager, appWidgetIds)

		// 开始更新桌面小组件
		context ?: return
		// Reached only with a non-null context; the manager and ids are passed on as received,
		// possibly null.
		NewAppWidgetManager.updateWidgets(context, appWidgetManager, appWidgetIds)
	}

}
