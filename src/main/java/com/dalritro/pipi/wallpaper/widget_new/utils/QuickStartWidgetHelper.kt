/*
 * Supplies the default app list from AppEnum, the grid's column count, and the cell size, which is
 * the first size entry divided by the column count: 700 over 3 columns gives 233, and a column
 * count below 1 counts as 1.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.content.Context
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

/** 快捷启动小组件：默认的应用列表，以及宫格里每行图标数与图标大小 */
object QuickStartWidgetHelper {
    /**
     * Makes one bean per AppEnum entry, in declaration order.
     */
    fun getAllApp4DbBeans(): List<QuickStartApp4DbBean> =
        AppEnum.values().map { QuickStartApp4DbBean(it.appPackage, it.appName, resId = it.resId) }

    /** 每行的图标数：用户设置的列数，没有设置时按小组件的默认配置 */
    fun getAppTypeCode(widget: WidgetConfigEntity): Int {
        val config = widget.parseConfig(QuickStartGridConfig::class.java)
            ?: QuickStartGridConfig.forWidgetType(widget.code)
        // The count is clamped to at least 1, so a stored 0 still gives one column.
        return config.iconColumnNum.curNum.coerceAtLeast(1)
    }

    /** 一个图标格子的边长（像素）：小组件宽度按每行图标数均分 */
    fun getWidgetSize(context: Context, widget: WidgetConfigEntity, columns: Int): Int =
        WidgetUtils.getWidgetSizeFor(context, widget)[0] / columns.coerceAtLeast(1)
}
