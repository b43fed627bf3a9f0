/*
 * Renders a home-screen widget showing the clock time, the date with weekday, battery and storage
 * levels, Wi‑Fi, mobile data and Bluetooth states, and the device maker and model. updateWidget
 * reads each value at call time from MyAppWidgetHelper and the utilcode helpers, fills a fresh
 * RemoteViews, attaches the tap action, and pushes it to every placed instance of this provider.
 * The framework drives it through onUpdate, while onEnabled and onDisabled register and unregister
 * this widget's fixed id with MyAppWidgetHelper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.telvalio.tcbz.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.KeyedTextHelper

/**
 * 小组件2：时间、日期、电量、存储空间、开关状态与机型
 */
class AppWidget2 : AppWidgetProvider() {

    companion object {
        private const val WIDGET_ID = 2
        /**
         * Request code passed to setClickIntent. It differs from the 10003 and 10004 used by
         * AppWidget3 and AppWidget4.
         */
        private const val REQ_ROOT = 10002
        @JvmField
        val TEXT = KeyedTextHelper.resolveText("")

        /**
         * 更新组件2
         */
        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget2)
            // One captured instant feeds both the time and the date texts, so the two cannot fall
            // on different sides of a minute or midnight boundary.
            val now = Date()

            views.setTextViewText(R.id.tvTime, SimpleDateFormat(KeyedTextHelper.resolveText(""), Locale.CHINA).format(now))
            views.setTextViewText(R.id.tvDate, "${SimpleDateFormat(KeyedTextHelper.resolveText(""), Locale.CHINA).format(now)} ${TimeUtils.getChineseWeek(now)}")

            // 电池
            val battery = MyAppWidgetHelper.getBatteryLevel()
            views.setTextViewText(R.id.tvChargeNum, "${KeyedTextHelper.resolveText("")}${battery}%")
            // The maximum is 100, so the level is drawn as a percentage. For example, a level of
            // 57 fills 57 of 100.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, battery, false)
            // 存储
            val storage = MyAppWidgetHelper.getAvailableStorage()
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, "${KeyedTextHelper.resolveText("")}$storage")
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, MyAppWidgetHelper.getStorageUsedPercent(), false)

            // 开关
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvWifiSwitch, if (MyAppWidgetHelper.isWifiEnabled()) KeyedTextHelper.resolveText("") else KeyedTextHelper.resolveText(""))
            // Each switch row shows one of two resolved labels, chosen by the current on or off
            // state.
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvDataSwitch, if (MyAppWidgetHelper.isMobileDataAvailable()) KeyedTextHelper.resolveText("") else KeyedTextHelper.resolveText(""))
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tv41, if (MyAppWidgetHelper.isBluetoothEnabled()) KeyedTextHelper.resolveText("") else KeyedTextHelper.resolveText(""))

            // 底部
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvModel, "${DeviceUtils.getManufacturer()} ${MyAppWidgetHelper.getDeviceModel()}")

            bindClickAction(context, views)

            // Targeting the ComponentName replaces the views of every instance of this provider,
            // not just one appWidgetId.
            AppWidgetManager.getInstance(context).updateAppWidget(ComponentName(context, AppWidget2::class.java), views)
        }

        private fun bindClickAction(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(context, WIDGET_ID, KeyedTextHelper.resolveText(""), REQ_ROOT, views, R.id.rootView)
        }
    }

    override fun onEnabled(context: Context) = MyAppWidgetHelper.addWidgetId(WIDGET_ID)
    override fun onDisabled(context: Context) = MyAppWidgetHelper.removeWidgetId(WIDGET_ID)
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) { }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Each pass rebuilds the same views and pushes them to all instances, so three ids give
        // three identical refreshes.
        appWidgetIds.forEach { updateWidget(context) }
    }

}
