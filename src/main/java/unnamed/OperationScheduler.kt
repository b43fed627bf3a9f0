/*
 * Fetches four kinds of operation content from the server: new wallpapers, desktop dial widgets,
 * icon dial widgets and daily recommendations. It caches each parsed result in this object's
 * fields and passes it on to a popup or a manager. After every response, success or failure, it
 * re-arms an alarm for that type. refreshAll asks shouldSchedule which fetches to start. Each
 * callback records a run time in lastRunTimes: the current time on success, or 0 on failure.
 * shouldSchedule reads those times and the cached fields to decide the next refresh, and
 * scheduleAlarm cancels and re-sets a broadcast to NotificationWidgetsBroadcast.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.BrandNewWallpapersInfo
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject

object OperationScheduler {
    
    /**
     * A value of 0L marks a failed last attempt, so that type is fetched again even while cached
     * info exists. A missing key never counts as a retry signal.
     */
    private val lastRunTimes = mutableMapOf<OperationType, Long>()
    private var timeWidgetsInfo: TimeWidgetsInfo? = null
    private var iconTimeWidgetsInfo: TimeWidgetsInfo? = null
    private var brandNewWallpapersInfo: BrandNewWallpapersInfo? = null
    private var dailyRecommendationInfo: BrandNewWallpapersInfo? = null

    /**
     * Returns false for every type once SplashConfigManager reports it is initialized. Otherwise
     * it returns true when nothing is cached or the last run was stored as 0. For example, cached
     * info with a stored 12345 gives false, while the same info with a stored 0 gives true.
     */
    private fun shouldSchedule(type: OperationType): Boolean {
        when {
            SplashConfigManager.isInitialized() -> return false
        }
        val lastRunTime = lastRunTimes[type]
        return when (type) {
            OperationType.brandNewWallpapers -> {
                // && binds tighter than ||, so a null cache alone is enough to return true.
                brandNewWallpapersInfo == null || lastRunTime != null && lastRunTime == 0L
            }
            OperationType.timeWidgets -> {
                timeWidgetsInfo == null || lastRunTime != null && lastRunTime == 0L
            }
            OperationType.dailyRecommendation -> {
                dailyRecommendationInfo == null || lastRunTime != null && lastRunTime == 0L
            }
            OperationType.iconTimeWidgets -> {
                iconTimeWidgetsInfo == null || lastRunTime != null && lastRunTime == 0L
            }
            else -> {
                // Any other type is always scheduled.
                true
            }
        }
    }

    /**
     * Each check is independent, and each fetch returns at once while its result arrives later
     * through a callback.
     */
    fun refreshAll() {
        if (shouldSchedule(OperationType.brandNewWallpapers)) {
            fetchBrandNewWallpapers()
        }
        if (shouldSchedule(OperationType.timeWidgets)) {
            fetchTimeWidgets()
        }
        if (shouldSchedule(OperationType.iconTimeWidgets)) {
            fetchIconTimeWidgets()
        }
        if (shouldSchedule(OperationType.dailyRecommendation)) {
            fetchDailyRecommendation()
        }
    }

    /**
     * 拉取 新壁纸 数据
     */
    fun fetchBrandNewWallpapers() {
        ApiRequestSender().requestBrandNew(JSONObject().apply {
            put(KeyedTextHelper.resolveText(""), 0)
        }, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // The timestamp is stored before parsing. A payload that fails to parse still
                // leaves the cache null, so shouldSchedule keeps retrying.
                lastRunTimes[OperationType.brandNewWallpapers] = System.currentTimeMillis()
                scheduleAlarm(OperationType.brandNewWallpapers)
                // A null response also clears any earlier cached info.
                brandNewWallpapersInfo = response?.let {
                    val json = it.optString(KeyedTextHelper.resolveText(""))
                    GsonUtils.fromJson(json, BrandNewWallpapersInfo::class.java)
                }
                brandNewWallpapersInfo?.also { info ->
                    val wps = arrayListOf<ImageUrlProvider>()
                    wps.addAll(info.wps)
                    Tag.logIfEnabled(KeyedTextHelper.resolveText(""))
                    // A missing background URL or colour is passed on as an empty string.
                    PopupController.showPopup(wps, info.bgUrl ?: "", info.bgColor ?: "")
                }
            }

            override fun onFailure(errorResponse: JSONObject?) {
                // Storing 0 instead of removing the key makes the next refreshAll fetch again,
                // while the alarm is still re-armed.
                lastRunTimes[OperationType.brandNewWallpapers] = 0L
                scheduleAlarm(OperationType.brandNewWallpapers)
                Tag.logIfEnabled(KeyedTextHelper.resolveText(""))
            }
        })
    }

    /**
     * 拉取 桌面表盘 数据
     */
    fun fetchTimeWidgets() {
        ApiRequestSender().requestWidgets(JSONObject().apply {
            put(KeyedTextHelper.resolveText(""), 1)
        }, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // Unlike the new-wallpaper path, the alarm here is set before parsing, and the
                // timestamp is recorded only when parsing yields an object.
                scheduleAlarm(OperationType.timeWidgets)
                val json = response?.optString(KeyedTextHelper.resolveText("SVBGVA=="))
                // The cached field comes from this parse. The block below parses the same field
                // again and only pushes the second result to the manager.
                timeWidgetsInfo = GsonUtils.fromJson(json, TimeWidgetsInfo::class.java)
                response?.also {
                    val widgetJson = it.optString(KeyedTextHelper.resolveText("SVBGVA=="))
                    GsonUtils.fromJson(widgetJson, TimeWidgetsInfo::class.java)?.let { info ->
                        lastRunTimes[OperationType.timeWidgets] = System.currentTimeMillis()
                        TimeWidgetsManager.setTimeWidgetsInfo(info)
                    }
                }
            }

            override fun onFailure(errorResponse: JSONObject?) {
                scheduleAlarm(OperationType.timeWidgets)
                lastRunTimes[OperationType.timeWidgets] = 0L
            }
        })
    }

    /**
     * 拉取 Icon 表盘 数据
     */
    fun fetchIconTimeWidgets() {
        ApiRequestSender().requestWidgets(JSONObject().apply {
            put(KeyedTextHelper.resolveText(""), 2)
        }, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                scheduleAlarm(OperationType.iconTimeWidgets)
                val json = response?.optString(KeyedTextHelper.resolveText("SVBGVA=="))
                // Mirrors fetchTimeWidgets, but caches into iconTimeWidgetsInfo and feeds
                // IconWidgetsManager.
                iconTimeWidgetsInfo = GsonUtils.fromJson(json, TimeWidgetsInfo::class.java)
                response?.also {
                    GsonUtils.fromJson(it.optString(KeyedTextHelper.resolveText("SVBGVA==")), TimeWidgetsInfo::class.java)?.let { info ->
                        lastRunTimes[OperationType.iconTimeWidgets] = System.currentTimeMillis()
                        IconWidgetsManager.setTimeWidgetsInfo(info)
                    }
                }

            }

            override fun onFailure(errorResponse: JSONObject?) {
                scheduleAlarm(OperationType.iconTimeWidgets)
                lastRunTimes[OperationType.iconTimeWidgets] = 0L
            }

        })
    }

    /**
     * 每日推荐
     */
    fun fetchDailyRecommendation() {
        // This request sends no body, unlike the other three fetches.
        ApiRequestSender().requestDailyRecommendation(object : ApiCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                lastRunTimes[OperationType.dailyRecommendation] = System.currentTimeMillis()
                scheduleAlarm(OperationType.dailyRecommendation)
                val json = response?.optString(KeyedTextHelper.resolveText("SVBGVA=="))
                dailyRecommendationInfo = GsonUtils.fromJson(json, BrandNewWallpapersInfo::class.java)

                val wps = arrayListOf<ImageUrlProvider>()
                // The ?: return leaves the method when the info or its wps is null, so the manager
                // keeps its previous list. The timestamp and alarm are already set by then.
                wps.addAll(dailyRecommendationInfo?.wps ?: return)
                DailyRecommendationManager.setWallpapers(wps)
            }

            override fun onFailure(errorResponse: JSONObject?) {
                scheduleAlarm(OperationType.dailyRecommendation)
                lastRunTimes[OperationType.dailyRecommendation] = 0L
            }

        })
    }

    /**
     * The per-type requestCode keeps one PendingIntent per operation type. FLAG_UPDATE_CURRENT
     * then replaces the extras on an existing one instead of creating a duplicate.
     */
    private fun createPendingIntent(type: OperationType): PendingIntent {
        val holder = AdChannelHolder
        val intent = Intent(holder.application.packageName + KeyedTextHelper.resolveText(""))
        intent.putExtra(KeyedTextHelper.resolveText(""), type.id)
        intent.setClass(holder.context, NotificationWidgetsBroadcast::class.java)
        return PendingIntent.getBroadcast(holder.context, type.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * 定时设置
     */
    fun scheduleAlarm(type: OperationType) {
        // Trigger time in wall-clock milliseconds. For example, with now = 1000 and an interval of
        // 3600000, the alarm fires at 3601000.
        val t = System.currentTimeMillis() + type.interval
        val appContext = AdChannelHolder.application
        val service = appContext.getSystemService(KeyedTextHelper.resolveText(""))
        // Fails loudly rather than letting the cast below fail on null.
        if (service == null) {
            throw NullPointerException(KeyedTextHelper.resolveText(""))
        }
        val alarmManager = service as AlarmManager
        val pendingIntent = createPendingIntent(type)
        // Cancelling first guarantees at most one pending alarm per type, even when a fetch is
        // repeated.
        alarmManager.cancel(pendingIntent)
        if (Build.VERSION.SDK_INT >= 23) {
            // Type 0 is AlarmManager.RTC_WAKEUP, which matches the currentTimeMillis-based
            // trigger. From API 23 on, this call can also fire while the device is idle in Doze.
            alarmManager.setExactAndAllowWhileIdle(0, t, pendingIntent)
        } else if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(0, t, pendingIntent)
        } else {
            // Kotlin index-assignment syntax here calls set(0, t, pendingIntent) on the oldest API
            // levels.
            alarmManager[0, t] = pendingIntent
        }
    }
}
