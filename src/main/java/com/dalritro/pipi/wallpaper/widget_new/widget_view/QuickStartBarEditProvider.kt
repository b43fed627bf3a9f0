/*
 * Builds the editor preview for the quick-start bar from a config parsed from the widget entity
 * or, failing that, the default for its code. bindWidget rebuilds the row of app entries and then
 * applies the saved background color and alpha to ivBg. The update methods write each change into
 * the config first, so configJson carries it even when no view is attached.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.BaseWidgetView
import unnamed.WidgetConfigEntity

/** 快捷启动·搜索栏的编辑视图：一排应用入口，可改背景与透明度 */
class QuickStartBarEditProvider(entity: WidgetConfigEntity) : BaseWidgetView(entity) {
    private val config: QuickStartBarConfig by lazy {
        entity.parseConfig(QuickStartBarConfig::class.java) ?: QuickStartBarConfig.forWidgetType(entity.code)
    }

    override fun getPreviewLayoutRes(code: String): Int = R.layout.wrt_quick_start_bar

    override fun configJson(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun bindWidget(context: Context) {
        refresh()
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun refresh() {
        val bar = widgetView()?.findViewById<LinearLayout>(R.id.llBar) ?: return
        // Only the Quick_Start_Bar_12 code stacks the entries vertically; every other code lays
        // them out in a row.
        val vertical = widgetConfig().code == WidgetType.Quick_Start_Bar_12.code
        bar.orientation = if (vertical) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        // Clearing first keeps repeated refresh calls from adding duplicate entries.
        bar.removeAllViews()
        config.barItems.forEach { item ->
            val appBar = QuickStartAppBar(bar.context)
            if (vertical) appBar.setDirectionVertical() else appBar.setDirectionHorizontal()
            appBar.bindQuickStartAppBean(item.toBean())
            // Weight 1 with a zero size along the bar's axis splits the space evenly: four items
            // in a 400-pixel row get 100 pixels each. The vertical case swaps which side is zero.
            bar.addView(appBar, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f).apply {
                if (vertical) { width = LinearLayout.LayoutParams.MATCH_PARENT; height = 0 }
            })
        }
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val bg = widgetView()?.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg) ?: return
        // The lambda clears ivBg's image when the applier calls it.
        BackgroundColorApplier.applyBackgroundColor(bg.context, bg, choose) { bg.setImageDrawable(null) }
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        widgetView()?.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)?.let { AlphaSetter.setAlpha(it, alpha) }
    }
}
