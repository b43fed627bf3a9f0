/*
 * Saves every classic widget's WidgetBean as one JSON map in SPUtils, keyed by the widget id as a
 * string. It also holds one live BaseRemoteViews per id in memory. Updating, replacing and
 * restoring each save the bean, build views through WidgetRemoteViewsFactory2 and call updateAll,
 * while deleting drops both the bean and the views. One pending bean, set by a pin request, goes
 * to the next widget that has no saved bean.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Collections

/**
 * 经典小组件（BaseAppWidget 的各个 provider）的数据：每个桌面小组件的 WidgetBean 按 id 存在本地，
 * 界面由 WidgetRemoteViewsFactory2 按小组件代码创建并刷新
 */
object WidgetStore {
    private const val KEY_BEANS = "app_widget_beans"
    private val remoteViewsMap: MutableMap<Int, BaseRemoteViews> = Collections.synchronizedMap(HashMap())
    private var pendingBean: WidgetBean? = null

    private fun loadBeans(): MutableMap<String, WidgetBean> {
        val json = SPUtils.getInstance().getString(KEY_BEANS)
        // Missing JSON, or JSON that Gson cannot read, gives an empty map, so callers start from
        // nothing instead of failing.
        if (json.isNullOrEmpty()) return HashMap()
        return try {
            HashMap(GsonUtils.fromJson<Map<String, WidgetBean>>(
                json, GsonUtils.getMapType(String::class.java, WidgetBean::class.java)
            ) ?: emptyMap())
        } catch (e: Exception) {
            HashMap()
        }
    }

    private fun saveBeans(beans: Map<String, WidgetBean>) {
        SPUtils.getInstance().put(KEY_BEANS, GsonUtils.toJson(beans))
    }

    /** 系统添加或更新一个小组件时：保存它的数据并刷新界面 */
    fun updateWidget(context: Context, widgetBean: WidgetBean) {
        val beans = loadBeans()
        val saved = beans[widgetBean.appWidgetId.toString()]
        // The pending bean only applies to an id that has no saved bean. A pinned widget's first
        // update takes it and clears it, and later updates of that id use the saved bean.
        val pending = pendingBean?.takeIf { saved == null }
        if (pending != null) pendingBean = null
        val bean = pending?.also { it.appWidgetId = widgetBean.appWidgetId }
            ?: saved?.takeIf { it.code == widgetBean.code } ?: widgetBean
        beans[bean.appWidgetId.toString()] = bean
        saveBeans(beans)
        val views = WidgetRemoteViewsFactory2.create(context, bean)
        remoteViewsMap[bean.appWidgetId] = views
        views.updateAll()
    }

    /** 应用里请求加到桌面的款式：下一个新加的小组件用它 */
    fun setPendingBean(bean: WidgetBean) {
        pendingBean = bean
    }

    /** 桌面上已有的小组件换成另一个款式 */
    fun replaceWidget(context: Context, bean: WidgetBean) {
        val beans = loadBeans()
        beans[bean.appWidgetId.toString()] = bean
        saveBeans(beans)
        val views = WidgetRemoteViewsFactory2.create(context, bean)
        remoteViewsMap[bean.appWidgetId] = views
        views.updateAll()
    }

    /** 第一个小组件加到桌面时：把已保存的小组件都恢复出来 */
    fun initWidgets(context: Context) {
        for ((_, bean) in loadBeans()) {
            // Ids that already have live views are skipped, so a second restore does not rebuild
            // them.
            if (remoteViewsMap.containsKey(bean.appWidgetId)) continue
            val views = WidgetRemoteViewsFactory2.create(context, bean)
            remoteViewsMap[bean.appWidgetId] = views
            views.updateAll()
        }
    }

    /** 数据变化后刷新桌面上所有经典小组件 */
    fun refreshAll() {
        remoteViewsMap.values.toList().forEach { it.updateAll() }
    }

    /** 小组件从桌面移除时：删除它的数据 */
    fun deleteWidgetBean(context: Context, appWidgetId: Int) {
        remoteViewsMap.remove(appWidgetId)
        val beans = loadBeans()
        // Preferences are rewritten only when that id was actually saved.
        if (beans.remove(appWidgetId.toString()) != null) saveBeans(beans)
    }
}
