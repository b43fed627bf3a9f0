/*
 * Edit-mode view for the fat shark widget, supporting text color, background color and alpha. A
 * lazily loaded XPanelConfig is the single place where edits are recorded. Each change handler
 * stores its value there and then has XPanelFatSharkLogic apply it to the preview views.
 * bindWidget prepares the views and then replays the stored values through those handlers, and
 * configJson serializes the edited config.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import unnamed.BaseWidgetView
import unnamed.WidgetConfigEntity

/**
 * 肥鲨小部件编辑态
 * 支持文字颜色/背景色/透明度
 */
class XPanelFatSharkEditProvider(entity: WidgetConfigEntity) : BaseWidgetView(entity) {
    private val fatSharkLogic = XPanelFatSharkLogic()

    /**
     * Read from the stored widget config when first used. When parsing gives null, a default
     * created for this widget's code takes its place.
     */
    private val config: XPanelConfig by lazy { widgetConfig.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.create(widgetConfig.code) }


    override fun configJson(): String {
        return GsonUtils.toJson(config)
    }




    override fun onTextColorChanged(bean: ColorBean) {
        config.textColor = bean
        fatSharkLogic.applyTextColors(bean, widgetConfig)
    }

    override fun onAlphaChanged(alpha: Int) {
        super.onAlphaChanged(alpha)
        config.alpha = alpha
        fatSharkLogic.setBackgroundAlpha(widgetView, alpha)
    }

    override fun editConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        )
    }

    override fun bindWidget(context: Context) {
        // Collecting text views and refreshing the widget happen before the saved colors and alpha
        // are pushed through the handlers.
        fatSharkLogic.collectTextViews(widgetView)
        fatSharkLogic.refreshWidget(widgetView, widgetConfig)
        // Replaying the stored values syncs the fresh views with the config. The handlers write
        // identical values back, so the config stays unchanged.
        onTextColorChanged(config.textColor)
        onBackgroundColorChanged(config.backgroundColor)
        onAlphaChanged(config.alpha)
    }

    override fun isSupported(code: String): Boolean {
        return true
    }

    /**
     * Each code maps to a preview layout: 42 to the 42 preview and 44 to the 44 preview. Every
     * other code falls back to the 22 preview.
     */
    override fun layoutFor(code: String): Int {
        return when (code) {
            WidgetType.XPanel_Fat_Shark_42.code -> R.layout.view_widget_xpanel_fat_shark_42_1_preview
            WidgetType.XPanel_Fat_Shark_44.code -> R.layout.view_widget_xpanel_fat_shark_44_1_preview
            else -> R.layout.view_widget_xpanel_fat_shark_22_1_preview
        }
    }

    override fun onBackgroundColorChanged(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        fatSharkLogic.updateBackgroundColor(widgetView, choose, widgetConfig)
    }
}
