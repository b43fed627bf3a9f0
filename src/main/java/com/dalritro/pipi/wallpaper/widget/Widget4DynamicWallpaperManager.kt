/*
 * Keeps an in-memory map from app widget id to its built remote views, and stores two things in
 * shared preferences: a JSON list of widget ids as strings, and one JSON WidgetBean shared by all
 * widgets. addWidget builds views for a new id from the stored bean, caches them and records the
 * id. initWidgets rebuilds the map from that id list when the map is empty, as after a process
 * restart. updateAllWidgets saves a new bean and rebuilds the views of every cached widget, and
 * removeWidget drops an id from both the map and the list. addWidgetByApp asks the launcher to pin
 * a new widget on Android 8.0 and later.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Collections
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.WidgetRefreshHelper
import unnamed.WidgetRemoteViewsFactory2

object Widget4DynamicWallpaperManager {
    @JvmField
    val widgetBeanKey = KeyedTextHelper.resolveText("")
    @JvmField
    val widgetIdsKey = KeyedTextHelper.resolveText("")
    /**
     * The map is synchronized because widget callbacks and app code may reach it from different
     * threads. It lives only in memory, so restoreAllWidgets refills it from the stored id list.
     */
    private val remoteViewsMap: MutableMap<Int?, BaseRemoteViews?> =
        Collections.synchronizedMap(HashMap<Int?, BaseRemoteViews?>())

    private fun refreshWidgets(context: Context) {
        WidgetRefreshHelper.refresh(context)
    }

    /**
     * Ids are stored as strings in one JSON array. If the stored list is ["3"], id 5 gives
     * ["3","5"], while id 3 returns early and writes nothing, so the list holds no duplicates. A
     * missing or empty value starts a new list.
     */
    private fun saveWidgetId(appWidgetId: Int) {
        val widgetId = appWidgetId.toString()
        val spUtils: SPUtils = SPUtils.getInstance()
        val idString = spUtils.getString(widgetIdsKey)
        if (!TextUtils.isEmpty(idString)) {
            //包含的时候不覆盖 不包含的时候读本地然后保存到本地
            val idList = GsonUtils.fromJson<ArrayList<String?>>(
                idString,
                GsonUtils.getListType(String::class.java)
            )
            if (idList.contains(widgetId)) return
            idList.add(widgetId)
            val listStr = GsonUtils.toJson(idList)
            SPUtils.getInstance().put(widgetIdsKey, listStr)
        } else {
            val idList = ArrayList<String?>()
            idList.add(widgetId)
            val listStr = GsonUtils.toJson(idList)
            SPUtils.getInstance().put(widgetIdsKey, listStr)
        }
    }

    /**
     * This runs only while the map is empty, so widgets that are already cached are never rebuilt
     * here. Each stored entry is parsed with toInt, so an entry that isn't a number throws.
     */
    private fun restoreAllWidgets(context: Context) {
        if (remoteViewsMap.isEmpty()) {
            //重启后先恢复m
            val idString = SPUtils.getInstance().getString(widgetIdsKey)
            Tag.infoTag(KeyedTextHelper.resolveText("") + idString)
            if (!TextUtils.isEmpty(idString)) {
                val idList = GsonUtils.fromJson<ArrayList<String>>(
                    idString,
                    GsonUtils.getListType(String::class.java)
                )
                for (item in idList) {
                    val appWidgetId = item.toInt()
                    Tag.infoTag(KeyedTextHelper.resolveText("") + appWidgetId)
                    val remoteViews =
                        WidgetRemoteViewsFactory2.createDynamic(context, loadWidgetBean().apply {
                            this.appWidgetId = appWidgetId
                        })
                    remoteViewsMap.put(appWidgetId, remoteViews)
                }
            }
        }
    }

    /**
     * 主动请求添加Widget到桌面
     * */
    fun addWidgetByApp(
        context: Context,
        function: (flag: Int) -> Unit = {}
    ) {
        // Pinning needs API 26. Here it is tried only on Huawei, on Oppo, or when the ROM name
        // equals the resolved text. On any other device nothing happens and the callback is never
        // called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() || RomUtils.isOppo() || KeyedTextHelper.resolveText("") == RomUtils.getRomInfo().name)
                requestPinWidget(context, function)
        }
    }

    /**
     * 必须 8.0才有
     * */
    private fun requestPinWidget(context: Context, function: (flag: Int) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = context.getSystemService<AppWidgetManager>(
                AppWidgetManager::class.java
            )
            //各自接受广播的地方
            val componentName = ComponentName(context, AppWidgetDynamicWallpaper::class.java)
            // If the launcher cannot pin widgets, the request is skipped and the callback is not
            // called.
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                val PushCode = AddWidgetRequestCode.PUSH
                // The launcher fires this broadcast after the widget is placed. It targets this
                // app's package, and its extra carries the PUSH code. FLAG_UPDATE_CURRENT replaces
                // the extras of an existing matching pending intent, so one with the same request
                // code is reused rather than duplicated.
                val successCallback = PendingIntent.getBroadcast(
                    context, PushCode.code,
                    Intent().apply {
                        `package` = context.packageName
                        action = KeyedTextHelper.resolveText("")
                        putExtra(KeyedTextHelper.resolveText(""), PushCode.code)
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                appWidgetManager.requestPinAppWidget(
                    componentName,
                    null,
                    successCallback
                )
                EventTracker.report(
                    eventCode = KeyedTextHelper.resolveText(""),
                    EventTracker.buildEvent(
                        eventType = KeyedTextHelper.resolveText(""),
                        eventValue = KeyedTextHelper.resolveText(""),
                        eventName = KeyedTextHelper.resolveText(""),
                        policyId = PushCode.des.toString()
                    )
                )
                // The value 200 is passed as soon as the request is submitted, before the user
                // accepts or declines the pin.
                function.invoke(200)
            }
        }
    }


    /**
     * 恢复桌面的widget
     * */
    fun initWidgets(context: Context): Unit {
        restoreAllWidgets(context)
    }

    /**
     * Returns an empty string when the id is not cached or its bean has no name.
     */
    fun getWidgetName(appWidgetId: Int) = remoteViewsMap[appWidgetId]?.widgetBean?.name ?: ""

    /**
     * The id leaves the cache even when nothing is stored. If the stored list lacks the id, the
     * method returns without rewriting the preferences.
     */
    fun removeWidget(appWidgetId: Int) {
        remoteViewsMap.remove(appWidgetId)
        val spUtils: SPUtils = SPUtils.getInstance()
        val keyString = spUtils.getString(widgetIdsKey)
        if (!TextUtils.isEmpty(keyString)) {
            val idList = GsonUtils.fromJson<ArrayList<String?>>(
                keyString,
                GsonUtils.getListType(String::class.java)
            )
            val valueStr = appWidgetId.toString()
            if (!idList.contains(valueStr)) return
            //删除数据中的数据
            idList.remove(valueStr);
            val listStr = GsonUtils.toJson(idList)
            SPUtils.getInstance().put(widgetIdsKey, listStr)
        }
    }

    /**更新所有的widget*/
    fun updateAllWidgets(
        context: Context,
        widgetBean: WidgetBean
    ) {
        Tag.infoTag(KeyedTextHelper.resolveText(""))

        //更新持久化的数据
        saveWidgetBean(widgetBean)

        if (remoteViewsMap.isNotEmpty()) {
            //重新更新所有的ui
            val keys = remoteViewsMap.keys
            for (index in keys) {
                Tag.infoTag(KeyedTextHelper.resolveText("") + index)
                val temp = remoteViewsMap[index]
                if (temp == null) continue
                Tag.infoTag(KeyedTextHelper.resolveText("") + temp.widgetBean)

                // Each widget keeps its own bean. Only customBean is copied from the argument, and
                // the other fields stay as they were.
                temp.widgetBean
                    .apply {
                        // Keys are never null here, because every put in this object uses a real
                        // widget id.
                        appWidgetId = index!!
                        customBean = widgetBean.customBean
                    }
                    .let {
                        WidgetRemoteViewsFactory2.createDynamic(context, widgetBean = it)
                            .apply {
                                updateAll()
                            }.let {
                                // This replaces the value of a key that is already present, which
                                // leaves the key set unchanged while the loop iterates over it.
                                remoteViewsMap.put(index, it)
                            }
                    }
            }
        }
    }

    fun saveWidgetBean(widgetBean: WidgetBean) {
        val newBeanStr = GsonUtils.toJson(widgetBean)
        SPUtils.getInstance().put(widgetBeanKey, newBeanStr)
    }

    /**
     * A widget that is already cached is only redrawn from its current views, and its id is not
     * written to storage again.
     */
    fun addWidget(
        context: Context,
        appWidgetId: Int
    ) {
        //有了 直接刷新数据
        if (remoteViewsMap.containsKey(appWidgetId)) {
            remoteViewsMap[appWidgetId]?.updateAll()
            return
        }

        //没有 创建
        loadWidgetBean().apply {
            this.appWidgetId = appWidgetId
            Tag.infoTag(KeyedTextHelper.resolveText("") + this.appWidgetId)
            //添加到 缓存和持久化
            WidgetRemoteViewsFactory2.createDynamic(context, widgetBean = this)
                .apply {
                    updateAll()
                }.let {
                    remoteViewsMap.put(appWidgetId, it)
                }
            saveWidgetId(appWidgetId)
        }
    }

    /**
     * Falls back to a default WidgetBean when nothing is stored or when parsing throws, so callers
     * always get a bean to change.
     */
    fun loadWidgetBean(): WidgetBean {
        var widgetBean: WidgetBean = WidgetBean()
        //获取本地数据
        val localBean = SPUtils.getInstance().getString(widgetBeanKey)
        if (!TextUtils.isEmpty(localBean)) try {
            widgetBean = GsonUtils.fromJson(localBean, WidgetBean::class.java)
        } catch (exception: Exception) {
            Tag.infoTag(KeyedTextHelper.resolveText(""))
        }
        return widgetBean
    }
}
