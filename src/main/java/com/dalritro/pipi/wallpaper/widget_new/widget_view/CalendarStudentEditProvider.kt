/*
 * Provides the student calendar preview shown while editing, with drawing handed to
 * CalendarStudentViewLogic. Edits are kept in one lazily parsed StudentCalendarConfig, which falls
 * back to defaults when parsing gives null. Gender and text colour are the only edit options, and
 * each update writes into that config, so getConfigJson serializes the current choices.
 * refreshViews collects text views, sets the background, binds texts and reapplies the stored text
 * colour last.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import unnamed.BaseWidgetView
import unnamed.WidgetConfigEntity

/**
 * 学生日历编辑时使用的预览提供者
 */
class CalendarStudentEditProvider(gn: WidgetConfigEntity) : BaseWidgetView(gn) {

    // 默认配置
    private var config: StudentCalendarConfig = StudentCalendarConfig.createDefault()

    private val configLazy = lazy {
        widgetConfig.parseConfig(StudentCalendarConfig::class.java) ?: StudentCalendarConfig.createDefault()
    }
    private val getConfig get() = configLazy.value

    override fun getConfigJson(): String {
        return GsonUtils.toJson(getConfig)
    }

    private val viewLogic = CalendarStudentViewLogic()

    /**
     * The background image depends on gender, so the whole config is passed to redraw it after the
     * change.
     */
    override fun updateGender(i: Int) {
        super.updateGender(i)
        getConfig.gender = i
        viewLogic.setBackgroundImage(rootView.context, rootView, getConfig, widgetConfig)
    }

    /**
     * Left empty, and getEditConfigs offers no BackgroundColor entry for this widget.
     */
    override fun updateBackgroundColor(choose: BackgroundColorChoose) {

    }

    override fun updateTextColor(bean: ColorBean) {
        getConfig.textColor = bean
        // config holds the defaults, so its text colour is passed as the fallback alongside the
        // chosen one.
        viewLogic.updateTextColor(rootView, bean, config.textColor)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.StudentGender(getConfig.gender),
            EditConfig.TextColor(getConfig.textColor),
        )
    }

    /**
     * 编辑界面加载数据
     */
    override fun refreshViews(context: Context) {
        viewLogic.collectTextViews(rootView)
        viewLogic.setBackgroundImage(context, rootView, getConfig, widgetConfig)
        viewLogic.bindTexts(rootView, widgetConfig)
        updateTextColor(getConfig.textColor)
    }

    override fun getLayoutResId(style: String): Int {
        // Only Calender_Student_42 gets the 42 preview layout, and every other code gets the 22
        // one.
        return if (widgetConfig.code == WidgetType.Calender_Student_42.code) R.layout.layout_widget_student_calendar_42_preview else R.layout.layout_widget_student_calendar_22_preview
    }

}
