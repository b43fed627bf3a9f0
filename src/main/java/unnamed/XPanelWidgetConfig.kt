/*
 * Backs the editor for the XPanel cool widget. It holds an XPanelConfig parsed from the entity's
 * code, offers text colour, background and alpha as edit options, and serialises the config with
 * Gson. Each setter writes the new value into config and pushes it to viewLogic, so the stored
 * config and the preview stay in step. loadData binds and refreshes viewLogic, adopts a freshly
 * parsed config, then reapplies the text and background colours.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

class XPanelWidgetConfig(gn: WidgetConfigEntity) : BaseWidgetView(gn) {

    private val viewLogic = XPanelCoolViewLogic(gn)
    private var config = XPanelConfig.parse(gn.code)

    override fun isSupported(s: String) = true

    override fun getLayoutRes(s: String): Int {
        // The 42 and 44 codes get their own preview layouts; any other code, including an unknown
        // one, falls back to the 22 layout.
        return when (s) {
            WidgetType.XPanel_Cool_42.code -> R.layout.layout_widget_xpanel_cool_42_1_preview
            WidgetType.XPanel_Cool_44.code -> R.layout.layout_widget_xpanel_cool_44_1_preview
            else -> R.layout.layout_widget_xpanel_cool_22_1_preview
        }
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(bean)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(choose)
    }

    override fun setAlpha(alpha: Int) {
        // super.setAlpha runs first, then config and the view logic receive the same value.
        super.setAlpha(alpha)
        config.alpha = alpha
        viewLogic.setBackgroundAlpha(alpha)
    }

    override fun loadData(context: Context) {
        viewLogic.bind(viewWidget, configEntity)

        viewLogic.refresh()

        // If this parse yields null, the config parsed at construction is kept.
        configEntity.parseConfig(XPanelConfig::class.java)?.let {
            config = it
        }
        // These setters also store the values back into config and push them to the view; alpha is
        // not reapplied here.
        setTextColor(config.textColor)
        setBackgroundColor(config.backgroundColor)
    }
}
