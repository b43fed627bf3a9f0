/*
 * The edit view for the character panels, where only the background and alpha can change. Both are
 * applied directly to the ivBg image, with no logic object involved. Each edit is written into the
 * lazily parsed XPanelConfig, which configJson serialises.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/** 角色面板（胶囊、熊猫、表情、奶茶熊）的编辑视图：可改背景与透明度 */
class XPanelCuteEditProvider(entity: WidgetConfigEntity) : BaseWidgetView(entity) {
    private val config: XPanelConfig by lazy {
        entity.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.create(entity.code)
    }

    override fun getPreviewLayoutRes(code: String): Int = R.layout.wrt_xpanel_cute

    override fun configJson(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun bindWidget(context: Context) {
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val bg = widgetView().findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)
        // The trailing block is handed to BackgroundColorApplier, and when it runs it sets ivBg to
        // plain white.
        BackgroundColorApplier.applyBackgroundColor(widgetView().context, bg, choose) {
            bg.setImageResource(android.R.color.white)
        }
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        // Alpha is applied only to the ivBg image, not to the whole widget view.
        AlphaSetter.setAlpha(widgetView().findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg), alpha)
    }
}
