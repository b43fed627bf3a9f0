/*
 * Builds the editor preview for the quick-start icon grid. The layout is chosen by widget code,
 * and a RecyclerView is filled from a config parsed from the entity or defaulted by code.
 * Background color and alpha are applied on ivBg. Every update writes into the config before
 * touching views, so configJson reflects edits even when no view exists.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.BaseWidgetView
import unnamed.WidgetConfigEntity

/** 快捷启动·宫格的编辑视图：应用图标宫格，可改每行个数、圆角、背景与透明度 */
class QuickStartGridProvider(entity: WidgetConfigEntity) : BaseWidgetView(entity) {
    private val config: QuickStartGridConfig by lazy {
        entity.parseConfig(QuickStartGridConfig::class.java) ?: QuickStartGridConfig.forWidgetType(entity.code)
    }

    /**
     * Only the 42 and 44 codes get their own layouts; any other code, including an unknown one,
     * falls back to the 22 layout.
     */
    override fun getPreviewLayoutRes(code: String): Int = when (code) {
        WidgetType.Quick_Start_Grid_42.code -> R.layout.view_widget_quick_start_grid_42_layer1
        WidgetType.Quick_Start_Grid_44.code -> R.layout.view_widget_quick_start_grid_44_layer1
        else -> R.layout.view_widget_quick_start_grid_22_layer1
    }

    override fun configJson(): String = GsonUtils.toJson(config)

    /**
     * iconCorner is already an edit item and goes into the list as it is, unlike the other three,
     * which are wrapped.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.IconColumnNum(config.iconColumnNum),
        config.iconCorner,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun bindWidget(context: Context) {
        refresh()
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun refresh() {
        val view = widgetView() ?: return
        val recyclerView = view.findViewById<RecyclerView>(R.id.rcvList) ?: return
        // curNum is passed here without clamping, and GridLayoutManager needs at least one span,
        // so it must be 1 or more.
        recyclerView.layoutManager = GridLayoutManager(view.context, config.iconColumnNum.curNum)
        // Each refresh makes a new layout manager and adapter, so column-count and corner changes
        // take effect when refresh is called again.
        val adapter = QuickStartGridListAdapter(view.context, widgetConfig())
        recyclerView.adapter = adapter
        adapter.setSize(config.iconColumnNum.curNum)
        adapter.setCornerRadius(config.iconCorner.corner)
        adapter.setList(config.appList.map { it.toBean() })
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val bg = widgetView()?.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg) ?: return
        BackgroundColorApplier.applyBackgroundColor(bg.context, bg, choose) { bg.setImageDrawable(null) }
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        widgetView()?.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)?.let { AlphaSetter.setAlpha(it, alpha) }
    }
}
