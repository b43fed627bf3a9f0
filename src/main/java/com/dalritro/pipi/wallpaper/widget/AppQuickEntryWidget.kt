/*
 * Handles the widget's click broadcasts. CLICK_CHANGE swaps the widget data and refreshes all
 * widgets. Any other code opens the app through PageRouter, with the code passed on as an extra.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.KeyedTextHelper
import unnamed.PageRouter
import unnamed.WidgetDataSource
import unnamed.WidgetStore

/** 快捷入口小组件：四个入口、两张壁纸和“换一批”；点击由这里接收 */
class AppQuickEntryWidget : BaseAppWidget() {

    /**
     * The codes a click intent carries. onReceive handles only CLICK_CHANGE itself and forwards
     * every other value unchanged.
     */
    enum class EventType(val code: Int) {
        CLICK_SUBJECT(1),
        CLICK_RECORDING(2),
        CLICK_SEARCH(3),
        CLICK_COLLECTION(4),
        CLICK_CHANGE(5),
        CLICK_IMG_LAYOUT(6)
    }

    override fun createWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {
            code = KeyedTextHelper.decode("")
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        context ?: return
        intent ?: return
        // Broadcasts without the click extra stop here, after super.onReceive has handled them.
        if (!intent.hasExtra(KeyedTextHelper.decode(""))) return
        val code = intent.getIntExtra(KeyedTextHelper.decode(""), 0)
        if (code == EventType.CLICK_CHANGE.code) {
            WidgetDataSource.change()
            WidgetStore.refreshAll()
            return
        }
        val open = PageRouter.buildIntent(context)
        open.putExtra(KeyedTextHelper.decode(""), code)
        context.startActivity(open)
    }
}
