/*
 * Keeps the home-screen widgets in step with the widget and config tables in AppWidgetDatabase and
 * redraws them when their rows change. initialize compares the ids the launcher reports for each
 * provider with the stored rows and deletes rows with no widget. It then attaches a LiveData
 * observer per id and draws each widget through a per-id handler kept in widgetHandlers. Ids with
 * no row get a one-off draw from a default config. Later launcher updates, row changes, intents
 * and background loads are routed to the same handlers by widget id, and removals detach both the
 * observer and the handler.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.monitor.DeviceStatusMonitor
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget12Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget21Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget44Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget46Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import com.dalritro.pipi.wallpaper.widget_new.utils.distinctUntilChanged
import unnamed.BaseWidgetProvider
import unnamed.StorageState
import unnamed.Logger
import unnamed.StringDecoder
import unnamed.StyledWidgetProvider
import unnamed.WidgetConfigEntity
import unnamed.WidgetInfo

object NewAppWidgetManager {

    /**
     * Pairs a LiveData with the observer registered on it, so the exact observer instance can
     * later be removed from the same LiveData.
     */
    data class ObserverHandle(
        val liveData: LiveData<WidgetInfo>,
        val observer: Observer<WidgetInfo>
    ) {
        /**
         * observeForever observers are not tied to a lifecycle, so without this call the observer
         * stays registered and keeps triggering redraws for a widget id that is gone.
         */
        fun detach() {
            liveData.removeObserver(observer)
        }

        fun attach() {
            liveData.observeForever(observer)
        }
    }

    private val TAG = StringDecoder.decode("")

    private var initialized = false

    /**
     * Handlers by widget id. An entry is created and started once in updateWidget and is stopped
     * only when removeWidgets drops it.
     */
    private val widgetHandlers: ArrayMap<Int, BaseWidgetProvider> = ArrayMap()
    /**
     * At most one ObserverHandle per widget id. listenDesktopAppWidget replaces any older entry
     * and removeWidgets clears it.
     */
    private val observers: ArrayMap<Int, ObserverHandle> = ArrayMap()

    /**
     * The monitor is built on first use. It is started only by initialize, while snapshot and
     * refresh calls reach the same instance.
     */
    private val deviceStatusMonitor: DeviceStatusMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DeviceStatusMonitor()
    }

    /**
     * Returns the live map itself, not a copy, so changes made by a caller affect which ids
     * handleIntent and refreshWidget will serve.
     */
    fun getWidgetHandlers(): ArrayMap<Int, BaseWidgetProvider> {
        return widgetHandlers
    }

    /**
     * Draws widgets that are on the desktop but have no stored row. For example, records for ids 5
     * and 7 with launcher ids 5, 7 and 9 leave only 9 to add. Id 9 gets an observer, and a
     * StyledWidgetProvider draws it once with a default config built from style. The handler is
     * then stopped and is not kept in widgetHandlers.
     */
    private fun refreshWidgets(context: Context, style: String, widgets: List<WidgetInfo>, ids: IntArray) {
        val widgetManager = AppWidgetManager.getInstance(context)

        val recordMap = HashMap<Int, WidgetInfo>()
        widgets.forEach {
            recordMap[it.getWidgetId()] = it
        }

        val needAddWidgetIds = ArrayList<Int>()
        ids.forEach {
            if (recordMap[it] == null) {
                needAddWidgetIds.add(it)
            }
        }
        Logger.log(TAG, StringDecoder.decode("") + style + StringDecoder.decode("") + needAddWidgetIds.asSequence().map { "$it" }.joinToString(StringDecoder.decode("")))

        // One shared default config and one creation time are used for every added id in this
        // call.
        val newConfig = WidgetConfigEntity(0, "", "", style, "", 0, 0)
        val createTime = System.currentTimeMillis()
        needAddWidgetIds.forEach { widgetId ->
            val newWidget = WidgetInfo(widgetId, newConfig.getRowId(), createTime)
            listenDesktopAppWidget(context, widgetManager, newWidget.getWidgetId())
            val newHandler = StyledWidgetProvider(widgetId, newConfig)

            newHandler.start()
            newHandler.refresh(context, widgetManager, newWidget, newConfig)
            newHandler.stop()
        }

    }

    /**
     * Returns false when the platform is below API 26 or the launcher cannot pin, and true once
     * the pin request is sent. The config category picks the provider class, and any unmatched
     * category falls back to AppWidget22Provider. The callback broadcast to PinAppWidgetReceiver
     * carries the config name and row id.
     */
    fun requestPinAppWidget (context: Context, config: WidgetConfigEntity): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(MainApplication.getCachedInstance())
        if (Build.VERSION.SDK_INT >= 26 && appWidgetManager.isRequestPinAppWidgetSupported) {
            val provider = when (config.getCategory()) {
                StringDecoder.decode("") -> AppWidget12Provider::class.java
                StringDecoder.decode("") -> AppWidget21Provider::class.java
                StringDecoder.decode("") -> AppWidget42Provider::class.java
                StringDecoder.decode("") -> AppWidget44Provider::class.java
                StringDecoder.decode("") -> AppWidget46Provider::class.java
                else -> AppWidget22Provider::class.java
            }
            val componentName = ComponentName(context, provider)
            val p = Intent(context, PinAppWidgetReceiver::class.java)
            p.putExtra(StringDecoder.decode(""), config.getName())
            p.putExtra(StringDecoder.decode(""), config.getRowId())
            p.action = StringDecoder.decode("")
            // A fixed request code with FLAG_UPDATE_CURRENT means a later pin request reuses the
            // same PendingIntent, so its extras are replaced by the latest config.
            appWidgetManager.requestPinAppWidget(componentName, null, PendingIntent.getBroadcast(context, 20000, p,
                PendingIntent.FLAG_UPDATE_CURRENT
            ))
            return true
        }
        return false
    }

    private fun stopServices(context: Context) {
        context.stopService(Intent(context, WidgetService::class.java))
        context.stopService(Intent(context, StepService::class.java))
    }

    /**
     * Returns early, without inserting, when no config exists for configId, so no widget row ever
     * points at a missing config.
     */
    fun insertWidgetRecord(configId: Int, widgetId: Int) {
        val config = AppWidgetDatabase.getDatabase().getConfigDao().findConfigById(configId) ?: return
        val widget = WidgetInfo(widgetId, configId, System.currentTimeMillis())
        AppWidgetDatabase.getDatabase().getWidgetDao().insert(widget)
    }

    /**
     * Ids that have no stored row are skipped entirely. For the rest, the row is deleted, then the
     * observer is detached and the handler stopped. Once the table is empty, both background
     * services are stopped.
     */
    fun removeWidgets(context: Context, widgetIds: IntArray) {
        widgetIds.forEach { widgetId ->
            val record = AppWidgetDatabase.getDatabase().getWidgetDao().findById(widgetId) ?: return@forEach
            AppWidgetDatabase.getDatabase().getWidgetDao().deleteWidget(record)
            val oldObserver = observers[widgetId]
            if (oldObserver != null) {
                oldObserver.detach()
                observers.remove(widgetId)
            }

            widgetHandlers.remove(widgetId)?.stop()

        }

        val widgets = AppWidgetDatabase.getDatabase().getWidgetDao().getAll()
        if (widgets.isEmpty()) {
            stopServices(context)
        }
    }

    /**
     * The result is always true whether or not insertWidgetRecord found the config and inserted a
     * row.
     */
    fun addWidget(context: Context, config: WidgetConfigEntity, widgetId: Int): Boolean {
        insertWidgetRecord(config.getRowId(), widgetId)
        return true
    }

    /**
     * Does nothing if context or appWidgetManager is null. Otherwise it re-attaches an observer
     * for each id, which a null id array skips, and starts the services.
     */
    fun updateWidgets(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        if (context == null) {
            return
        }
        if (appWidgetManager == null) {
            return
        }
        appWidgetIds?.forEach {
            listenDesktopAppWidget(context, appWidgetManager, it)
        }

        startWidgetServices(context)
    }

    /**
     * Runs once per process: the flag is set only at the end, so an exception partway through
     * leaves it false and the next call repeats the whole pass.
     */
    fun initialize(context: Context) {

        if (initialized) {
            return
        }

        deviceStatusMonitor.start(context)

        val widgetManager = AppWidgetManager.getInstance(context)
        val widgetRecords = AppWidgetDatabase.getDatabase().getWidgetDao().getAll()
        Logger.log(TAG, StringDecoder.decode(""))
        Logger.log(TAG, StringDecoder.decode("") + widgetRecords.asSequence().map { it.getWidgetId() }.joinToString(StringDecoder.decode("")))

        // 确保数据库中的内容和桌面一致  并且刷新现有小组件的内容
        val allAppWidgetIds = ArrayList<Int>()

        // getAppWidgetIds is queried once per provider, and the same arrays are reused below for
        // both pruning and the default refresh.
        val providerToWidgetIdsMap = mapOf(
            AppWidget12Provider::class.java to widgetManager.getAppWidgetIds(ComponentName(context, AppWidget12Provider::class.java)),
            AppWidget21Provider::class.java to widgetManager.getAppWidgetIds(ComponentName(context, AppWidget21Provider::class.java)),
            AppWidget22Provider::class.java to widgetManager.getAppWidgetIds(ComponentName(context, AppWidget22Provider::class.java)),
            AppWidget42Provider::class.java to widgetManager.getAppWidgetIds(ComponentName(context, AppWidget42Provider::class.java)),
            AppWidget44Provider::class.java to widgetManager.getAppWidgetIds(ComponentName(context, AppWidget44Provider::class.java)),
            AppWidget46Provider::class.java to widgetManager.getAppWidgetIds(ComponentName(context, AppWidget46Provider::class.java))
        )
        for (key in providerToWidgetIdsMap.keys) {
            val widgetIds = providerToWidgetIdsMap[key] ?: continue
            allAppWidgetIds.addAll(widgetIds.toList())
        }
        Logger.log(TAG, StringDecoder.decode(""))
        Logger.log(TAG, StringDecoder.decode("") + allAppWidgetIds.joinToString(StringDecoder.decode("")))

        // Rows whose id the launcher no longer reports are deleted before any observer is
        // attached, so listeners and handlers are only created for ids still on the desktop.
        val deleteWidgets = widgetRecords.filter {
            !allAppWidgetIds.contains(it.getWidgetId())
        }
        for (deleteWidget in deleteWidgets) {
            AppWidgetDatabase.getDatabase().getWidgetDao().deleteWidget(deleteWidget)
        }

        Logger.log(TAG, StringDecoder.decode("") + deleteWidgets.asSequence().map { it.getWidgetId() }.joinToString(StringDecoder.decode("")))

        // The table is read again after pruning, so the loop and refreshWidgets see only surviving
        // rows.
        val appWidgetRecords = AppWidgetDatabase.getDatabase().getWidgetDao().getAll()
        for (widgetRecord in appWidgetRecords) {
            listenDesktopAppWidget(context, widgetManager, widgetRecord.getWidgetId())
            updateWidget(context, widgetManager, widgetRecord.getWidgetId())
        }

        for (key in providerToWidgetIdsMap.keys) {
            val widgetIds = providerToWidgetIdsMap[key] ?: continue
            // Keys with no listed branch, here AppWidget46Provider, hit the else branch, whose
            // empty style makes the loop skip their ids.
            val style = when (key) {
                AppWidget12Provider::class.java -> StringDecoder.decode("")
                AppWidget21Provider::class.java -> StringDecoder.decode("")
                AppWidget22Provider::class.java -> StringDecoder.decode("")
                AppWidget42Provider::class.java -> StringDecoder.decode("")
                AppWidget44Provider::class.java -> StringDecoder.decode("")
                else -> ""
            }
            if (style.isEmpty()) {
                continue
            }
            refreshWidgets(context, style, appWidgetRecords, widgetIds)
        }

        AirpodsManager.getLazyInstance().startServiceIfConfigured()

        startStepService(context)

        initialized = true
    }

    /**
     * Returns deviceStatusMonitor.snapshot(). Before initialize, that call first builds the
     * monitor, which is not yet started.
     */
    fun getDeviceStatusFlow(): StorageState {
        return deviceStatusMonitor.snapshot()
    }

    /**
     * Returns quietly when either the widget row or its config is missing. Otherwise it reuses the
     * id's handler or creates and starts one through the factory, then redraws with the current
     * row and config.
     */
    private fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetId: Int) {

        val appWidgetRecord = AppWidgetDatabase.getDatabase().getWidgetDao().findById(widgetId) ?: return
        val config = AppWidgetDatabase.getDatabase().getConfigDao().findConfigById(appWidgetRecord.getConfigId()) ?: return

        val handler = widgetHandlers.getOrPut(widgetId) {
            val handler = BaseWidgetProvider.WidgetAdapterFactory.createAdapter(context, appWidgetRecord, config)
            handler.start()
            handler
        }

        Tag.infoTag(StringDecoder.decode("") + handler, TAG)

        handler.refresh(context, appWidgetManager, appWidgetRecord, config)
    }

    /**
     * Any older observer for this id is detached first, so at most one stays registered. A second
     * registration would redraw the widget twice for each change.
     */
    private fun listenDesktopAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // 移除过去的监听事件
        var observer = observers[appWidgetId]
        if (observer != null) {
            observer.detach()
        }
        observers.remove(appWidgetId)

        // 请求创建当前observer
        observer = ObserverHandle(
            distinctUntilChanged(
            AppWidgetDatabase.getDatabase().getWidgetDao().observeById(appWidgetId)),
            Observer { record ->
                if (record == null) {
                    Logger.log(TAG, StringDecoder.decode(""))
                    Logger.log(TAG, StringDecoder.decode("") + appWidgetId + StringDecoder.decode("") + observer)
                    return@Observer
                }
                Logger.log(TAG, StringDecoder.decode(""))

                Logger.log(TAG, StringDecoder.decode("") + record.getWidgetId() + StringDecoder.decode("") + appWidgetId + StringDecoder.decode("") + observer.toString())
                if (record.getWidgetId() == appWidgetId) {
                    updateWidget(context, appWidgetManager, appWidgetId)
                }
            })
        Logger.log(TAG, StringDecoder.decode(""))
        Logger.log(TAG, StringDecoder.decode("") + appWidgetId + StringDecoder.decode("") + observer)
        observer.attach()
        observers[appWidgetId] = observer
    }

    fun onDestroy(context: Context) {
    }

    /**
     * Only the styles listed here are redrawn, and only for ids that already have a handler, so
     * this never creates a handler. The method argument is not read.
     */
    fun refreshWidget(context: Context, category: String, widgetId: Int, method: Int) {
        val supportStyles = listOf<String>(
            WidgetType.Creativity_Fan1_22.code,
            WidgetType.Creativity_Fan2_22.code,
            WidgetType.Creativity_Fan3_22.code,
            WidgetType.Creativity_Record1_22.code,
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.Picture_Shake_Avatar_22.code,
            WidgetType.Picture_Scroll_42.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code,
        )
        if (!supportStyles.contains(category)) {
            return
        }

        if (widgetHandlers[widgetId] == null) {
            return
        }

        val mgr = AppWidgetManager.getInstance(context)

        updateWidget(context, mgr, widgetId)
    }

    /**
     * The id defaults to 0 when the extra is missing. Intents for ids without a handler are
     * dropped.
     */
    fun handleIntent(context: Context, intent: Intent) {
        val widgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
        val handler = widgetHandlers[widgetId] ?: return
        handler.onReceive(context, intent)
    }

    fun onAppWidgetStart(context: Context) {
        startWidgetServices(context)
    }

    /**
     * The two config lookups run on ThreadUtils' IO pool, and onSuccess posts the result back to
     * the main thread. Only rows whose id already has a handler are redrawn there, and cancel or
     * failure does nothing.
     */
    fun loadWidgetsInBackground (context: Context) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetInfo>>() {
            override fun doInBackground(): List<WidgetInfo> {
                val creativityStyle46Configs = listOf<String>(
                    WidgetType.Super_QuasiObject_46.code,
                    WidgetType.Super_Gossip_46.code
                )
                val configEntities = AppWidgetDatabase.getDatabase().getConfigDao().findByIds(creativityStyle46Configs)
                // The widget query takes the row ids of the matched configs.
                return AppWidgetDatabase.getDatabase().getWidgetDao().findByIds(configEntities.map { it.getRowId() })
            }

            override fun onSuccess(result: List<WidgetInfo>?) {
                result ?: return
                val widgetManager = AppWidgetManager.getInstance(context)
                result.forEach { widgetRecord ->
                    getWidgetHandlers()[widgetRecord.getWidgetId()] ?: return@forEach
                    updateWidget(context, widgetManager, widgetRecord.getWidgetId())
                }
            }

            override fun onCancel() {}

            override fun onFail(t: Throwable?) {}

        })
    }

    /**
     * startService can throw, such as IllegalStateException when the app is in the background on
     * Android 8 and later. The exception is printed and swallowed, so callers carry on. If
     * WidgetService fails to start, the step service start in the same block is skipped.
     */
    private fun startWidgetServices(context: Context) {
        try {
            context.startService(Intent(context, WidgetService::class.java))
            startStepService(context)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @JvmStatic
    fun refreshDeviceStatus () {
        deviceStatusMonitor.refresh()
    }

    private fun startStepService(context: Context) {
        try {
            context.startService(Intent(context, StepService::class.java))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Always returns true.
     */
    fun isEnabled (): Boolean = true

}
