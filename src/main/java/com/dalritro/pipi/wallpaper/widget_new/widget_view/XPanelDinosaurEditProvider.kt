/*
 * Edit-mode view for the dinosaur widget, supporting text color, background color and alpha. It
 * holds one XPanelConfig, loaded on first use from the stored widget config. Each change handler
 * writes the new value into that config and passes it to XPanelDinosaurLogic to update the views.
 * configJson serializes the same instance, so it reflects every edit made through the handlers.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import unnamed.BaseWidgetView
import unnamed.WidgetConfigEntity

/**
 * 恐龙小部件编辑态
 * 支持文字颜色/背景色/透明度
 */
class XPanelDinosaurEditProvider(entity: WidgetConfigEntity) : BaseWidgetView(entity) {
    private val dinosaurLogic = XPanelDinosaurLogic()

    /**
     * Parsed from the stored widget config on first access. If parsing returns null, a default
     * built from this widget's code is used instead. Every handler mutates this single instance.
     */
    private val config: XPanelConfig by lazy { widgetConfig.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.create(widgetConfig.code) }


    override fun configJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun onTextColorChanged(bean: ColorBean) {
        config.textColor = bean
        dinosaurLogic.updateTextColor(bean, widgetConfig)
    }

    override fun onAlphaChanged(alpha: Int) {
        super.onAlphaChanged(alpha)
        config.alpha = alpha
        dinosaurLogic.setBackgroundAlpha(widgetView, alpha)
    }

    override fun editConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        )
    }

    override fun bindWidget(context: Context) {
        // Text views are collected and the widget refreshed before the stored values are replayed
        // below.
        dinosaurLogic.collectTextViews(widgetView)
        dinosaurLogic.updateWidget(widgetView, widgetConfig)
        // Feeding the saved values back through the change handlers reapplies them to the views.
        // Each handler writes the same value back into config, so the config itself is left as it
        // was.
        onTextColorChanged(config.textColor)
        onBackgroundColorChanged(config.backgroundColor)
        onAlphaChanged(config.alpha)
    }

    override fun isSupported(code: String): Boolean {
        return true
    }

    /**
     * For example, the 42 code maps to the 42 layout and the 44 code to the 44 layout. Any other
     * code, unknown ones included, falls back to the 22 layout.
     */
    override fun layoutFor(code: String): Int {
        return when (code) {
            WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
            WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
            else -> R.layout.view_widget_xpanel_dinosaur_22_1
        }
    }

    override fun onBackgroundColorChanged(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        dinosaurLogic.updateBackgroundColor(widgetView, choose, widgetConfig)
    }
}
