/*
 * Home-screen widget showing time, date with weekday and lunar date, battery and storage.
 * Everything is drawn into one RemoteViews and pushed to every instance of this provider at once.
 * onEnabled and onDisabled add and remove id 1 with MyAppWidgetHelper. updateViews is public, so a
 * refresh can also come from outside onUpdate.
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
import unnamed.KeyedTextHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AppWidget1 : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach {
        }
    }

    // 当最后一个小部件实例从桌面移除时调用
    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(1)
    }

    // 在第一个小部件实例添加到桌面时调用
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(1)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        // updateViews takes no id and refreshes all instances by component, so an empty array
        // refreshes none.
        appWidgetIds.forEach {
            updateViews(context)
        }
    }

    companion object {
        @JvmField
        val EXTRA_KEY = KeyedTextHelper.decode("")

        private fun setClickIntent(context: Context, views: RemoteViews) {
            // Widget id 1 is the same id that onEnabled and onDisabled register and remove.
            MyAppWidgetHelper.setClickIntent(
                context = context,
                widgetId = 1,
                classFqn = KeyedTextHelper.decode(""),
                reqCode = 10001,
                views = views,
                viewId = R.id.rootView
            )
        }


        /**
         * Each call builds new views from fresh time, battery and storage readings, so nothing is
         * kept between refreshes.
         */
        fun updateViews(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget1)

            // 获取当前时间和日期
            val currentDate = Date()
            // 设置时间和日期文本
            val timeFormat = SimpleDateFormat(KeyedTextHelper.decode(""), Locale.CHINA)
            val timeText = timeFormat.format(currentDate)
            val dateFormat = SimpleDateFormat(KeyedTextHelper.decode(""), Locale.CHINA)
            val dateText = dateFormat.format(currentDate)
            val weekDay = TimeUtils.getChineseWeek(currentDate)
            views.setTextViewText(R.id.tvTime, timeText)
            val lunarDate = MyAppWidgetHelper.getLunarDateString()
            views.setTextViewText(R.id.tvDate, "$dateText $weekDay $lunarDate")

            // 获取电量
            val batteryLevel = MyAppWidgetHelper.getBatteryLevel()
            views.setTextViewText(R.id.tvChargeNum, "$batteryLevel%")
            // The bar's max is 100, so batteryLevel is read as a percentage; for example, 65 fills
            // the bar to 65% and shows "65%".
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryLevel, false)

            // 设置存储空间
            val availableStorage = MyAppWidgetHelper.getAvailableStorage()
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, availableStorage.toString())
            // The text shows available storage, while the bar shows the used percentage out of
            // 100.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, MyAppWidgetHelper.getStorageUsedPercent(), false)

            setClickIntent(context, views)
            // 更新 AppWidget1 的所有实例，不影响其他 widget
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, AppWidget1::class.java)
            // Updating by ComponentName gives every AppWidget1 instance these same views,
            // including the click intent.
            appWidgetManager.updateAppWidget(componentName, views)
        }
    }
}
