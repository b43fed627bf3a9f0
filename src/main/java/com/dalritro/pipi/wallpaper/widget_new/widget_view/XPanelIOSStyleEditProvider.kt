/*
 * Edit-mode view for the iOS style widgets: the 42 color panel and the AppleWatch dial. Both
 * support background color, alpha and text color, and the dial also has an avatar. The widget code
 * decides which config class is loaded, whether the avatar entry appears in editConfigs, and
 * whether binding refreshes the avatar. Each change handler calls the base handler, records the
 * value in config, and then updates the views through XPanelIOSStyleLogic. For the dial,
 * onWidgetShown also reports a display event carrying the chosen avatar type.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import unnamed.BaseWidgetView
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity

/**
 * iOS 风格小部件编辑态
 * 支持背景色/透明度/文字颜色，表盘样式另支持头像
 */
class XPanelIOSStyleEditProvider(entity: WidgetConfigEntity) : BaseWidgetView(entity) {

    private val iosStyleLogic = XPanelIOSStyleLogic()

    /**
     * The AppleWatch dial code parses into XPanelAppleWatchConfig and falls back to a fresh
     * instance. Every other code parses into XPanelConfig and falls back to a default built for
     * that code.
     */
    private val config: XPanelConfig by lazy {
        val config: XPanelConfig = if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            widgetConfig.parseConfig(XPanelAppleWatchConfig::class.java) ?: XPanelAppleWatchConfig()
        } else {
            widgetConfig.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.create(widgetConfig.code)
        }
        config
    }


    /**
     * The list starts with two fixed entries, itemType -1 and 0. It then adds one itemType 1 entry
     * for each AppWatchEnum value except Default, in enum order. For example, an enum with Default
     * plus three styles yields five entries.
     */
    override fun avatars(): ArrayList<CustomAvatarBean> {
        val avatars = arrayListOf(
            CustomAvatarBean(itemType = -1),
            CustomAvatarBean(itemType = 0),
        )
        val allEnums = AppWatchEnum.values()
        allEnums.forEach {
            if (it != AppWatchEnum.Default) {
                avatars.add(CustomAvatarBean(resName = it.resName, resId = it.resId, itemType = 1))
            }
        }
        return avatars
    }

    override fun configJson(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * After the base refresh, this redraws the avatar from the current config. bindWidget calls it
     * only for the AppleWatch dial.
     */
    override fun onPreviewRefresh() {
        super.onPreviewRefresh()
        iosStyleLogic.updateAvatar(widgetView, config, widgetConfig)
    }

    override fun onTextColorChanged(bean: ColorBean) {
        super.onTextColorChanged(bean)
        config.textColor = bean
        iosStyleLogic.updateTextColor(widgetView, bean, widgetConfig)
    }

    override fun onAlphaChanged(alpha: Int) {
        super.onAlphaChanged(alpha)
        config.alpha = alpha
        iosStyleLogic.updateBackgroundImage(widgetView, alpha)
    }

    override fun editConfigs(): List<EditConfig> {
        // The explicit cast is needed because a lazily delegated property cannot be smart-cast
        // after the is check. The dial's list puts the avatar entry first, followed by the same
        // three entries the other codes get.
        return if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            listOf(
                (config as XPanelAppleWatchConfig).avatar,
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor),
            )
        } else {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor),
            )
        }

    }

    override fun bindWidget(context: Context) {
        iosStyleLogic.collectTextViews(widgetView)
        iosStyleLogic.refreshAll(widgetView, widgetConfig)
        if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            onPreviewRefresh()
        }
        // Saved values are replayed in a fixed order: background color, then alpha, then text
        // color. Each handler stores back the value it received.
        onBackgroundColorChanged(config.backgroundColor)
        onAlphaChanged(config.alpha)
        onTextColorChanged(config.textColor)
    }

    override fun layoutFor(code: String): Int {
        return when (code) {
            WidgetType.XPanel_Apple_Color_42.code -> R.layout.view_widget_xpanel_color_42_1
            // Only the AppleWatch dial gets its own layout. The 42 color code and any other code
            // both use the 42 color layout.
            WidgetType.XPanel_Dial_AppleWatch.code -> R.layout.view_widget_xpanel_applewatch_22_1_preview
            else -> R.layout.view_widget_xpanel_color_42_1
        }
    }

    override fun onWidgetShown() {
        super.onWidgetShown()
        // Only the AppleWatch dial reports this display event.
        if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            val itemType = (config as XPanelAppleWatchConfig).avatar.customAvatarBean.itemType
            // itemType 0 and 1 each select their own id. Any other value, such as the -1 entry
            // created in avatars, takes the else branch.
            val avartarId = when (itemType) {
                0 -> KeyedTextHelper.decode("")
                1 -> KeyedTextHelper.decode("")
                else -> KeyedTextHelper.decode("")
            }
            // 上报表盘头像的展示事件
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.createPayload(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    avartarId,
                    WidgetDetailAct.currentHolder?.unlockWay ?: "",
                    pageName = WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle() ?: "",
                    styles = widgetConfig.code,
                )
            )
        }
    }

    override fun onBackgroundColorChanged(choose: BackgroundColorChoose) {
        super.onBackgroundColorChanged(choose)
        config.backgroundColor = choose
        iosStyleLogic.updateBackgroundColor(widgetView, choose, widgetConfig)
    }
}
