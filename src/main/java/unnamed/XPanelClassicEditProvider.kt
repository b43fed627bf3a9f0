/*
 * The edit view for the classic device-status panel. It reads the entity's XPanelConfig, or a
 * default made from its code, and offers text colour, background and alpha. Each edit is written
 * into the config and also sent to XPanelClassicWhiteLogic, and configJson saves the edited
 * config.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic

/** 经典白面板（XPanel_Classic_22/42/44）的编辑视图：设备状态面板，可改文字色、背景与透明度 */
class XPanelClassicEditProvider(entity: WidgetConfigEntity) : BaseWidgetView(entity) {
    private val logic = XPanelClassicWhiteLogic(entity)
    /**
     * This is parsed lazily on first use. Every update method changes this one instance, which
     * configJson then serialises.
     */
    private val config: XPanelConfig by lazy {
        entity.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.create(entity.code)
    }

    override fun getPreviewLayoutRes(code: String): Int = R.layout.wrt_xpanel_classic

    override fun configJson(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun bindWidget(context: Context) {
        // The logic must be bound to the view before the refresh and colour calls below, because
        // they all act on that view.
        logic.bindView(widgetView(), widgetConfig())
        logic.refresh()
        // The saved values are applied again through the update methods, so the preview matches
        // the stored config.
        updateTextColor(config.textColor)
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(choose)
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        logic.setBackgroundTint(alpha)
    }
}
