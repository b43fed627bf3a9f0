/*
 * Keeps one weather subscription per integer id and refreshes it on a repeating Timer, resolving
 * the device location first when a request has no LocationBean. submitRequest stores a
 * WeatherRequest in requests; dispatchRequest then either calls fetchWeather directly or goes
 * through requestLocation, which feeds the found location into fetchWeather. Each finished query
 * stores its result in weatherCache and posts deliverResult to the main thread. pendingIds marks
 * ids with a query in flight, so timer ticks skip them, and fetch paths that reach the location or
 * weather fetcher clear the mark.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import androidx.annotation.IntRange
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.Enumeration
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.LazyThreadSafetyMode
import unnamed.KeyedTextHelper
import unnamed.Logger
import unnamed.MainThreadScheduler

class WeatherQueryManager private constructor() {
    fun interface ResultCallback {
        // onResult方法：处理查询结果
        fun onResult(id: Int, weather: WeatherFetcher.LocationWeather)
    }

    /**
     * bean is var and null means "use the current device location".
     */
    data class WeatherRequest(
        val id: Int,
        var bean: LocationBean?,
        val days: Int = 1,
        val callback: ResultCallback
    )

    private val requests: ConcurrentHashMap<Int, WeatherRequest> = ConcurrentHashMap()
    /**
     * Ids whose location or weather query has not completed; refreshAllRequests skips these so one
     * id never has two queries running from the timer.
     */
    private val pendingIds = CopyOnWriteArraySet<Int>()
    private var refreshTimer: Timer? = null
    /**
     * Last successful weather per id, read by getWeather and dropped by cancelRequest.
     */
    private val weatherCache: ConcurrentHashMap<Int, WeatherFetcher.LocationWeather> = ConcurrentHashMap()

    fun submitRequest(
        id: Int,
        bean: LocationBean?,
        @IntRange(from = 1, to = 15) days: Int = 1,
        callback: ResultCallback
    ) {
        val request = requests[id]
        if (request != null) {
            // An equal bean keeps the stored request as is, including its days and callback.
            if (request.bean == bean) {
                Logger.log(TAG, KeyedTextHelper.resolveText("") + id)
            } else {
                Logger.log(
                    TAG,
                    KeyedTextHelper.resolveText("") + id + KeyedTextHelper.resolveText("") + (bean == null) +
                        KeyedTextHelper.resolveText("") + days + KeyedTextHelper.resolveText("") + bean
                )
                val newRequest = WeatherRequest(id, bean, days, callback)
                requests[id] = newRequest
            }
        } else {
            Logger.log(
                TAG,
                KeyedTextHelper.resolveText("") + id + KeyedTextHelper.resolveText("") + (bean == null) +
                    KeyedTextHelper.resolveText("") + days + KeyedTextHelper.resolveText("") + bean
            )
            val newRequest = WeatherRequest(id, bean, days, callback)
            requests[id] = newRequest
        }
        // If the timer is not running, starting it is enough: its first tick runs at delay 0 and
        // dispatches every non-pending request, including this one.
        if (requests.isNotEmpty() && !isTimerRunning()) {
            startTimer()
        } else {
            dispatchRequest(id)
        }
    }

    fun isTimerRunning(): Boolean {
        return refreshTimer != null
    }

    private fun dispatchRequest(id: Int) {
        Logger.log(TAG, KeyedTextHelper.resolveText("") + id + KeyedTextHelper.resolveText(""))
        val request = requests[id]
        if (request == null) {
            return
        }
        // Marked before the async work starts so a timer tick arriving meanwhile skips this id.
        pendingIds.add(id)
        if (request.bean != null) {
            fetchWeather(id)
        } else {
            requestLocation(id)
        }
    }

    // requestLocation方法：请求location
    private fun requestLocation(id: Int) {
        Logger.log(TAG, KeyedTextHelper.resolveText("") + id + KeyedTextHelper.resolveText(""))
        val request = requests[id]
        if (request == null) {
            removePending(id)
            return
        }
        val context = MainApplication.instance.applicationContext
        val locationFetcher = LocationFetcher(context)
        locationFetcher.fetchLocation { result: Result<LocationBean> ->
            val location = result.getOrNull()
            if (location != null) {
                Logger.log(
                    TAG,
                    KeyedTextHelper.resolveText("") + id + KeyedTextHelper.resolveText("") + location
                )
                // The found location is passed only to this call and is not written into
                // request.bean, so each refresh of a null-bean request looks the location up
                // again.
                fetchWeather(id, location)
            } else {
                Logger.log(TAG, KeyedTextHelper.resolveText("") + id + KeyedTextHelper.resolveText(""))
                removePending(id)
            }
        }
    }

    private fun fetchWeather(
        id: Int,
        bean: LocationBean? = null
    ) {
        Logger.log(TAG, KeyedTextHelper.resolveText("") + id + KeyedTextHelper.resolveText(""))
        val request = requests[id]
        if (request == null) {
            removePending(id)
            return
        }
        val context = MainApplication.instance.applicationContext
        val weatherFetcher = WeatherFetcher(context)
        // An explicit bean, from requestLocation, wins over the stored one.
        val targetBean = bean ?: run {
            if (request.bean == null) {
                Logger.log(TAG, KeyedTextHelper.resolveText("") + id + KeyedTextHelper.resolveText(""))
                removePending(id)
                return
            }
            request.bean!!
        }
        weatherFetcher.queryWeather(targetBean, request.days) { result ->
            val weatherDto = result.getOrNull()
            weatherDto?.also {
                Logger.log(
                    TAG,
                    KeyedTextHelper.resolveText("") + id + KeyedTextHelper.resolveText("") + it
                )
                weatherCache[id] = it
                // Delivery is posted to the main thread because the query callback may arrive on
                // another thread.
                MainThreadScheduler.postDelayed({
                    deliverResult(id, it)
                }, 0)
            } ?: Logger.log(
                TAG,
                KeyedTextHelper.resolveText("") + request.id + KeyedTextHelper.resolveText("")
            )
            // Runs after both success and failure, so the next timer tick can query this id again.
            removePending(id)
        }
    }

    fun getWeather(id: Int): WeatherFetcher.LocationWeather? {
        return weatherCache[id]
    }

    /**
     * A pending query for this id can still finish and repopulate weatherCache, but deliverResult
     * then finds no request and calls nothing.
     */
    fun cancelRequest(id: Int) {
        Logger.log(TAG, KeyedTextHelper.resolveText("") + id)
        requests.remove(id)
        weatherCache.remove(id)
        if (requests.isEmpty() && isTimerRunning()) {
            stopTimer()
        }
    }

    // startTimer方法：启动定时器
    private fun startTimer() {
        if (refreshTimer != null) {
            stopTimer()
        }
        refreshTimer = Timer()
        // java.util.Timer runs the task on its own background thread: first at once, then every
        // UPDATE_INTERVAL_MS.
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                refreshAllRequests()
            }
        }, 0L, UPDATE_INTERVAL_MS)
        Logger.log(TAG, KeyedTextHelper.resolveText(""))
    }

    // stopTimer方法：停止定时器
    private fun stopTimer() {
        refreshTimer?.cancel()
        refreshTimer = null
        Logger.log(TAG, KeyedTextHelper.resolveText(""))
    }

    // refreshAllRequests方法：刷新所有请求
    private fun refreshAllRequests() {
        // The ConcurrentHashMap key enumeration tolerates submits and cancels made while it is
        // being walked.
        val keys: Enumeration<Int> = requests.keys()
        while (keys.hasMoreElements()) {
            val id = keys.nextElement()
            if (pendingIds.contains(id)) continue
            val request = requests[id]
            if (request == null) continue
            dispatchRequest(id)
        }
    }

    // removePending方法：移除待处理的请求
    private fun removePending(id: Int) {
        pendingIds.remove(id)
    }

    /**
     * Reads the request at delivery time, so the callback used is whichever request is stored
     * then, or none if the id was cancelled.
     */
    private fun deliverResult(id: Int, weather: WeatherFetcher.LocationWeather) {
        val request = requests[id]
        request?.callback?.onResult(id, weather)
    }

    companion object {
        /**
         * 1800000 ms is 30 minutes between refreshes.
         */
        const val UPDATE_INTERVAL_MS = 1800000L
        @JvmField
        val TAG: String = KeyedTextHelper.resolveText("")
        // 创建单例模式，使用线程安全的同步机制
        private val lazyInstance: Lazy<WeatherQueryManager> = lazy(
            LazyThreadSafetyMode.SYNCHRONIZED, ::WeatherQueryManager
        )
        /**
         * SYNCHRONIZED lazy gives a single instance even when first called from several threads.
         */
        fun getInstance(): WeatherQueryManager = lazyInstance.value
    }
}
