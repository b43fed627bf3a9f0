/*
 * Edits the settings of an Alipay or WeChat quick-start widget. It holds a QuickStartCustomConfig,
 * and each update method changes that config and hands the new value to
 * QuickStartAlipayOrWeChatViewLogic to redraw rootView. bindData binds the cards first and then
 * replays the stored text color, alpha and background through the same update methods.
 * serializeConfig writes the config out as JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic
import unnamed.BaseWidgetView
import unnamed.WidgetConfigEntity

class QuickStartAlipayOrWeChatEditProvider(configEntity: WidgetConfigEntity) : BaseWidgetView(configEntity) {
    /**
     * Lazy, so widgetConfig is parsed on first use; when parseConfig returns null, the defaults
     * built for widgetConfig.code are used.
     */
    private val customConfig by lazy {
        widgetConfig.parseConfig(QuickStartCustomConfig::class.java) ?: QuickStartCustomConfig.forWidgetType(widgetConfig.code)
    }
    /**
     * These are the defaults for the code, kept apart from customConfig so they are never
     * overwritten by edits; only their background color is used, in updateBackgroundColor.
     */
    private val baseConfig = QuickStartCustomConfig.forWidgetType(configEntity.code)
    private val viewLogic = QuickStartAlipayOrWeChatViewLogic()

    override fun serializeConfig(): String {
        return GsonUtils.toJson(customConfig)
    }

    override fun updateTextColor(bean: ColorBean) {
        customConfig.textColor = bean
        viewLogic.updateTextColor(rootView,bean)
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        customConfig.alpha = alpha
        viewLogic.updateBackgroundResource(rootView,alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(customConfig.backgroundColor),
            EditConfig.Alpha(customConfig.alpha),
            EditConfig.TextColor(customConfig.textColor),
        )
    }

    override fun bindData(context: Context) {
        viewLogic.bindCards(context, rootView, widgetConfig)
        updateTextColor(customConfig.textColor)
        updateAlpha(customConfig.alpha)
        updateBackgroundColor(customConfig.backgroundColor)

    }

    /**
     * The 42 and 44 codes of both apps share one layout per size; any other code gets the 22
     * layout.
     */
    override fun layoutIdFor(code: String) = when (code) {
        WidgetType.Quick_Start_Alipay_42.code,
        WidgetType.Quick_Start_WeChat_42.code -> R.layout.view_widget_quick_start_alipay_or_wechat_42
        WidgetType.Quick_Start_Alipay_44.code,
        WidgetType.Quick_Start_WeChat_44.code -> R.layout.view_widget_quick_start_alipay_or_wechat_44
        else -> R.layout.view_widget_quick_start_alipay_or_wechat_22
    }

    /**
     * The choice is stored and passed to the view logic together with the default background color
     * from baseConfig.
     */
    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        customConfig.backgroundColor = choose
        viewLogic.updateBackground(rootView,choose,baseConfig.backgroundColor)
    }


}
