/*
 * Fills a home-screen widget with the time, the date, the weekday, the lunar date, the battery
 * level and storage figures, and binds a tap on its root view. onUpdate hands off to the
 * companion's updateWidget. It builds one RemoteViews from app_widget5, reads a single instant and
 * the helper's values, and pushes the result to every instance of this provider. onEnabled and
 * onDisabled report number 5 to MyAppWidgetHelper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.blankj.utilcode.util.TimeUtils
import com.telvalio.tcbz.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import unnamed.KeyedTextHelper

/**
 * 应用小组件实现类
 */
class AppWidget5 : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // 更新小部件
        for (appWidgetId in appWidgetIds) {
            // updateWidget ignores the id and refreshes all instances, so three ids give three
            // identical pushes and an empty array gives none.
            WidgetUpdater.updateWidget(context)
        }
    }

    override fun onEnabled(context: Context) {
        // 小部件首次添加到主屏幕时调用
        MyAppWidgetHelper.addWidgetId(5)
    }

    override fun onDisabled(context: Context) {
        // 最后一个小部件从主屏幕移除时调用
        MyAppWidgetHelper.removeWidgetId(5)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // 小部件从主屏幕移除时调用
        for (appWidgetId in appWidgetIds) {
        }
    }

    /**
     * 小组件更新程序
     */
    companion object WidgetUpdater {
        @JvmField
        val tag = KeyedTextHelper.resolveText("")

        /**
         * 更新小组件UI
         * @param context 上下文
         */
        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget5)
            
            // 设置日期
            val now = Date()
            // One Date feeds both formats and the weekday, so all fields show the same instant
            // even across midnight. The formatters are made on each call and never shared.
            val timeFormat = SimpleDateFormat(unnamed.KeyedTextHelper.resolveText(""), Locale.CHINA)

            // 设置时间和日期
            val time = timeFormat.format(now)
            val date = SimpleDateFormat(unnamed.KeyedTextHelper.resolveText(""), Locale.CHINA).format(now)
            val chineseWeek = TimeUtils.getChineseWeek(now)
            views.setTextViewText(R.id.tvTime, time)
            views.setTextViewText(R.id.tvDate, "$date $chineseWeek ${MyAppWidgetHelper.getLunarDateString()}")

            // 设置电池电量
            val batteryLevel = MyAppWidgetHelper.getBatteryLevel()
            views.setTextViewText(R.id.tvChargeNum, "${batteryLevel}%")
            // The bar's maximum is 100, so a level of 42 fills 42/100 of the bar and the label
            // reads 42%.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryLevel, false)

            // 设置存储可用空间
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, "${MyAppWidgetHelper.getAvailableStorage()}")
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, MyAppWidgetHelper.getStorageUsedPercent(), false)

            // 设置点击事件
            bindClickIntent(context, views)

            // 更新Widget
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val thisWidget = ComponentName(context, AppWidget5::class.java)
            // updateAppWidget replaces the whole view set, so the click must be bound before this
            // call or the tap action would be lost.
            appWidgetManager.updateAppWidget(thisWidget, views)
        }

        /**
         * 绑定点击事件
         * @param context 上下文
         * @param views RemoteViews
         */
        private fun bindClickIntent(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(context, 5, KeyedTextHelper.resolveText(""), 10005, views, R.id.rootView)
        }
    }
}
