/*
 * Collects device status for home-screen widgets (battery level, Bluetooth, Wi-Fi, mobile data,
 * storage use and the current lunar date) and wires widget clicks and redraws. A weakly held
 * context, set by init or setContextRef, is shared by the battery, storage-formatting and
 * timer-update methods, which fall back to defaults or do nothing when it is absent. Widget ids
 * are kept as one JSON document in SharedPreferences, and every change reloads, edits and rewrites
 * it. updateAppWidgetByTimer moves to the main thread and redraws widget numbers 1 to 8 through
 * updateAppWidget.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.text.format.Formatter
import android.widget.RemoteViews

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone

import unnamed.KeyedTextHelper
import unnamed.LunarCalendar
import unnamed.WidgetIdStore

object MyAppWidgetHelper {

    /**
     * Weak so that this singleton does not keep a context alive; null until init or setContextRef
     * runs, and the referent may later be cleared.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * Preference key under which loadState, addWidgetId and removeWidgetId read and write the JSON
     * id store.
     */
    private val widgetIdsKey = KeyedTextHelper.deEmojiText("")

    fun init(app: Application) {
        contextRef = WeakReference(app)
        refresh()
    }

    fun setContextRef(contextRef: WeakReference<Context>?) {
        this.contextRef = contextRef
    }

    fun getContextRef() = contextRef

    fun refresh() {
        val context = contextRef ?: return
    }


    fun getDeviceModel(): String = DeviceUtils.getModel()


    /**
     * Registering with a null receiver returns the sticky intent matching the filter without
     * subscribing. The level and scale defaults (0 and 100) stay in force when no intent comes
     * back, so that case yields 0.
     */
    fun getBatteryLevel(): Int {
        var level = 0
        var scale = 100
        if (getContextRef() != null) {
            val batteryStatus: Intent? = getContextRef()!!.get()?.registerReceiver(
                null,
                IntentFilter(KeyedTextHelper.deEmojiText(""))
            )
            if (batteryStatus != null) {
                level = batteryStatus.getIntExtra(KeyedTextHelper.deEmojiText(""), 0)
            }
            if (batteryStatus != null) {
                scale = batteryStatus.getIntExtra(KeyedTextHelper.deEmojiText(""), 100)
            }
            // Scales the raw level to a percentage using integer division, e.g. level 45 with
            // scale 50 gives 90.
            return level * 100 / scale
        } else {
            // Without a context reference the default level 0 is reported.
            return level
        }
    }

    fun isBluetoothEnabled(): Boolean = BluetoothAdapter.getDefaultAdapter().isEnabled

    fun isWifiEnabled(): Boolean = NetworkUtils.getWifiEnabled()

    fun isMobileDataAvailable(): Boolean {
        return PhoneUtils.isSimCardReady() && NetworkUtils.getMobileDataEnabled()
    }


    /**
     * Used share is (total blocks - available blocks) / total blocks, truncated, e.g. 1000 total
     * with 250 available gives 75; any failure reports 0.
     */
    fun getStorageUsedPercent(): Int {
        return try {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSizeLong = stat.blockSizeLong
            val blockCountLong = stat.blockCountLong
            val availableBlocksLong = stat.availableBlocksLong
            ((blockCountLong - availableBlocksLong) / blockCountLong.toDouble() * 100).toInt()
        } catch (e: Exception) {
            0
        }
    }

    fun getAvailableStorage(): String? {
        return try {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSizeLong = stat.blockSizeLong
            val availableBlocksLong = stat.availableBlocksLong
            // Free bytes are block size times available blocks, e.g. 4096 * 1000 = 4,096,000,
            // which the system formatter turns into a readable size.
            val availableBytes = blockSizeLong * availableBlocksLong
            // A missing or cleared context throws here and is caught, so the caller gets an empty
            // string.
            return Formatter.formatFileSize(contextRef?.get()!!, availableBytes)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The count is the days left in the current lunar month plus every whole month after it up to
     * month 12. For example, on day 5 of month 10, with months 10, 11 and 12 of 30, 29 and 30
     * days, the result is 25 + 29 + 30 = 84.
     */
    fun getRemainingLunarDays(): Int {
        val calNow = Calendar.getInstance()
        calNow.timeZone = TimeZone.getTimeZone(KeyedTextHelper.deEmojiText(""))
        val y = calNow.get(Calendar.YEAR)
        val m = calNow.get(Calendar.MONTH) + 1
        val d = calNow.get(Calendar.DAY_OF_MONTH)
        val lunar = LunarCalendar.solarToLunar(y, m, d)
        val year = lunar[0]
        val month = lunar[1]
        val day = lunar[2]

        val curYearTotal = LunarCalendar.lunarMonthDays(year, month)
        var remaining = curYearTotal - day

        // 加上剩下的整月
        for (mm in month + 1..12) {
            remaining += LunarCalendar.lunarMonthDays(year, mm)
        }
        return remaining
    }

    fun getLunarDateString(): String {
        val calNow = Calendar.getInstance()
        calNow.timeZone = TimeZone.getTimeZone(KeyedTextHelper.deEmojiText(""))
        val y = calNow.get(Calendar.YEAR)
        val m = calNow.get(Calendar.MONTH) + 1
        val d = calNow.get(Calendar.DAY_OF_MONTH)
        val lunar = LunarCalendar.solarToLunar(y, m, d)
        val monthName = LunarCalendar.monthName(lunar[1], false)
        val dayName = LunarCalendar.dayName(lunar[2])
        // The converted lunar month and day names are appended to a fixed prefix.
        return KeyedTextHelper.deEmojiText("") + monthName + dayName
    }

    /** 点击 viewId 时打开 MyLauncherActivity，并带上 widgetId 与 classFqn */
    fun setClickIntent(
        context: Context,
        widgetId: Int,
        classFqn: String,
        reqCode: Int,
        views: RemoteViews,
        viewId: Int
    ) {
        val intent = Intent(context, MyLauncherActivity::class.java)
        intent.putExtra(KeyedTextHelper.deEmojiText(""), widgetId)
        intent.putExtra(KeyedTextHelper.deEmojiText(""), classFqn)

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so each
        // widget and view needs its own reqCode or clicks will carry another widget's extras.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent = PendingIntent.getActivity(context, reqCode, intent, flags)
        views.setOnClickPendingIntent(viewId, pendingIntent)
    }

    // --- 小型状态存取（SharedPreferences） ---

    private fun loadState(): WidgetIdStore {
        val sp = SPUtils.getInstance()
        val json = sp.getString(widgetIdsKey)
        // A missing or empty stored string starts a fresh store instead of being parsed.
        return if (TextUtils.isEmpty(json)) WidgetIdStore() else GsonUtils.fromJson(json, WidgetIdStore::class.java)
    }

    fun addWidgetId(id: Int) {
        // Read-modify-write: the store is reloaded on every call, and the edit only takes effect
        // through the put that follows.
        val st = loadState().apply {
            ids().add(id)
        }
        SPUtils.getInstance().put(widgetIdsKey, GsonUtils.toJson(st))
    }

    fun removeWidgetId(id: Int) {
        val st = loadState().apply { ids().remove(id) }
        SPUtils.getInstance().put(widgetIdsKey, GsonUtils.toJson(st))
    }


    fun updateAppWidget(context: Context, id: Int) {
        // Dispatches by widget number; any value outside 1 to 8 does nothing.
        when (id) {
            1 -> AppWidget1.updateViews(context)
            2 -> AppWidget2.updateWidget(context)
            3 -> AppWidget3.updateWidget(context)
            4 -> AppWidget4.updateWidget(context)
            5 -> AppWidget5.updateWidget(context)
            6 -> AppWidget6.updateWidget(context)
            7 -> AppWidget7.updateWidget(context)
            8 -> AppWidget8.updateWidget(context)

        }
    }


    fun updateAppWidgetByTimer() {
        postToMain {
            // Skips the whole refresh if the context reference is unset or already cleared.
            getContextRef()?.get()?.let { context ->
                Tag.infoTag(KeyedTextHelper.deEmojiText(""))
                for (id in 1..8) {
                    updateAppWidget(context, id)
                }
            }
        }
    }

}
