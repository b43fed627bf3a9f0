/*
 * Edit-side view for memorial-day widgets. It keeps one MemorialDayConfig object that every edit
 * callback changes in place. Each change is then pushed to the rendered view through a single
 * MemorialDayViewLogic instance. Because configJson serialises that same object, edits made
 * through the callbacks are what gets saved. refresh redraws all parts in one pass, while the
 * change callbacks redraw only the part they touched.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import unnamed.BaseWidgetView
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity

class MemorialEditProvider(config: WidgetConfigEntity) : BaseWidgetView(config) {
    // Saved config of the widget, or the default one for its code
    private val configLazy = lazy {
        widgetConfig().parseConfig(MemorialDayConfig::class.java)
            ?: MemorialDayConfig.createForWidgetCode(widgetConfig().code)
    }
    /**
     * Delegating to configLazy means the saved config is parsed on first access, and every later
     * call works on that same instance.
     */
    private val memorialConfig by configLazy

    private val viewLogic = MemorialDayViewLogic()


    /**
     * Serialises the live config, so it includes any colour, alpha or background edits made so
     * far.
     */
    override fun configJson(): String {
        return GsonUtils.toJson(memorialConfig)
    }

    override fun changeTextColor(bean: ColorBean) {
        // The config is updated first, so the view logic reads the new colour from it.
        memorialConfig.textColor = bean
        viewLogic.updateTextColor(widgetView(), widgetView().context, memorialConfig)
    }

    override fun changeAlpha(alpha: Int) {
        memorialConfig.alpha = alpha
        viewLogic.updateAlpha(widgetView(), widgetView().context, memorialConfig)
    }

    /**
     * text and memorialSetting are already EditConfig values, so they go in as they are. The last
     * three are wrapped from plain config fields in the order shown.
     */
    override fun editConfigs(): List<EditConfig> {
        return listOf(
            memorialConfig.text,
            memorialConfig.memorialSetting,
            EditConfig.BackgroundColor(memorialConfig.backgroundColor),
            EditConfig.Alpha(memorialConfig.alpha),
            EditConfig.TextColor(memorialConfig.textColor)
        )
    }

    override fun refresh(context: Context) {
        // A fresh default config is built on each refresh and passed alongside the current one to
        // the background update.
        val defaultConfig = MemorialDayConfig.createForWidgetCode(widgetConfig().code)
        viewLogic.updateTexts(widgetView(), context, memorialConfig)
        viewLogic.updateBackground(widgetView(), context, memorialConfig, defaultConfig)
        viewLogic.updateTextColor(widgetView(), context, memorialConfig)
        viewLogic.updateAlpha(widgetView(), context, memorialConfig)
    }

    override fun refreshText() {
        viewLogic.updateTexts(widgetView(), widgetView().context, memorialConfig)
    }

    /**
     * For example, Memorial_Birthday_42 maps to the 42 layout. Any code not listed here falls back
     * to the 22 layout.
     */
    override fun layoutRes(code: String): Int {
        return if (code == WidgetType.Memorial_Cute_Rabbit_22.code
            || code == WidgetType.Memorial_Love_22.code
        ) {
            R.layout.view_widget_memorial_day_custom_22_1
        } else if (code == WidgetType.Memorial_Cute_Rabbit_42.code
            || code == WidgetType.Memorial_Love_42.code
            || code == WidgetType.Memorial_Birthday_42.code
        ) {
            R.layout.view_widget_memorial_day_custom_42_1
        } else {
            R.layout.view_widget_memorial_day_custom_22_1
        }

    }

    override fun trackShow() {
        // cycleTime values 1, 2 and 3 each get their own label. Every other value, including 0,
        // shares the else branch.
        val cycle1 = when (memorialConfig.memorialSetting.cycleTime) {
            1 -> KeyedTextHelper.resolveText("")
            2 -> KeyedTextHelper.resolveText("")
            3 -> KeyedTextHelper.resolveText("")
            else -> KeyedTextHelper.resolveText("")
        }
        // cycle2 is filled only when cycleTime is 0, and the choice depends on the daysLeft value
        // that viewLogic currently holds. Otherwise it is an empty string.
        val cycle2 = if (memorialConfig.memorialSetting.cycleTime == 0) {
            if (viewLogic.daysLeft > 0) KeyedTextHelper.resolveText("") else KeyedTextHelper.resolveText("")
        } else {
            ""
        }
        EventTracker.instance.send(
            KeyedTextHelper.resolveText(""),
            EventTracker.instance.trackEvent(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                cycle1,
                cycle2,
                source = WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle() ?: "",
                widgetCode = widgetConfig().code
            )
        )
    }

    override fun changeBackground(choose: BackgroundColorChoose) {
        memorialConfig.backgroundColor = choose
        // Built again here so the background update always gets the defaults for this widget's
        // code.
        val defaultConfig = MemorialDayConfig.createForWidgetCode(widgetConfig().code)
        viewLogic.updateBackground(widgetView(), widgetView().context, memorialConfig, defaultConfig)
    }

    override fun refreshLabels() {
        viewLogic.updateTexts(widgetView(), widgetView().context, memorialConfig)
    }
}
