/*
 * Provides the worker calendar preview shown while editing, with drawing handed to
 * CalendarWorkerViewLogic and text colour as the only edit option. The chosen colour is written
 * into a lazily parsed WorkerCalendarConfig, which falls back to defaults when parsing gives null.
 * getConfigJson serializes that same instance. refreshViews collects text views, fills the part of
 * the layout that depends on size, then reapplies the stored colour.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import unnamed.BaseWidgetView
import unnamed.WidgetConfigEntity

/**
 * 工作日历编辑时使用的预览提供者
 */
class CalendarWorkerEditProvider(gn: WidgetConfigEntity) : BaseWidgetView(gn) {

    // 默认配置
    private var config: WorkerCalendarConfig = WorkerCalendarConfig.createDefault()

    private val configLazy = lazy {
        widgetConfig.parseConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault()
    }
    private val getConfig get() = configLazy.value

    override fun getConfigJson(): String {
        return GsonUtils.toJson(getConfig)
    }

    private val viewLogic = CalendarWorkerViewLogic()

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {

    }

    override fun updateTextColor(bean: ColorBean) {
        getConfig.textColor = bean
        // The widget entity is passed as well, and the default colour from config goes alongside
        // the chosen one.
        viewLogic.updateTextColor(rootView, widgetConfig, getConfig.textColor, config.textColor)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(getConfig.textColor),
        )
    }

    /**
     * 编辑界面加载数据
     */
    override fun refreshViews(context: Context) {
        viewLogic.collectTextViews(rootView)
        // The 22 code fills the title layout and the 42 code fills the week view. Any other code
        // skips both steps.
        if (widgetConfig.code == WidgetType.Calendar_Worker_22.code) {
            viewLogic.updateTitleLayout(context, rootView)
        } else if (widgetConfig.code == WidgetType.Calendar_Worker_42.code) {
            viewLogic.updateWeekView(context, rootView)
        }
        updateTextColor(getConfig.textColor)
    }

    override fun getLayoutResId(style: String): Int {
        // Only Calendar_Worker_42 gets its own layout, and every other code falls back to the 22
        // preview.
        return if (widgetConfig.code == WidgetType.Calendar_Worker_42.code) R.layout.view_widget_worker_calendar_42 else R.layout.layout_widget_worker_calendar_22_preview
    }

}
