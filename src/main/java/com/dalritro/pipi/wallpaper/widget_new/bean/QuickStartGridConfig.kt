/*
 * Builds the starting settings for a quick-start grid widget from its widget type code. The data
 * class holds mutable text colour, background, alpha, icon column settings, icon corner and app
 * list. forWidgetType gives every field the same value in every branch except iconColumnNum, which
 * is picked per type: white text, alpha 100 and a default IconCorner throughout. Each call reads a
 * fresh app list from QuickStartWidgetHelper.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.KeyedTextHelper

/**
 * Keep tells the Android minifier not to strip or rename this class or its members.
 */
@Keep
data class QuickStartGridConfig(
    /*字体颜色*/
    var textColor: ColorBean,
    /*背景颜色*/
    var backgroundColor: BackgroundColorChoose,
    /*组件透明度*/
    var alpha: Int,
    /*icon每一行个数*/
    var iconColumnNum: IconColumnNumBean,
    /*icon圆角角度*/
    var iconCorner: EditConfig.IconCorner,
    /*添加的应用列表*/
    var appList: List<QuickStartApp4DbBean>,
) {
    companion object {
        /**
         * Compares widgetType with three WidgetType codes by string equality, in order, and
         * returns a new instance each time. For example, the Quick_Start_Grid_42 code yields
         * IconColumnNumBean(5, 4, 6).
         */
        fun forWidgetType(widgetType: String): QuickStartGridConfig {
            // The Quick_Start_Grid_22 code passes 2, 2, 4 to IconColumnNumBean.
            return if (widgetType == WidgetType.Quick_Start_Grid_22.code) {
                QuickStartGridConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromString(KeyedTextHelper.decode("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(2, 2, 4),
                    iconCorner = EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.getAllApp4DbBeans()
                )
            } else if (widgetType == WidgetType.Quick_Start_Grid_42.code) {
                QuickStartGridConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromString(KeyedTextHelper.decode("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(5, 4, 6),
                    iconCorner = EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.getAllApp4DbBeans()
                )
            } else if (widgetType == WidgetType.Quick_Start_Grid_44.code) {
                // The Quick_Start_Grid_44 code passes 5 for all three IconColumnNumBean arguments.
                QuickStartGridConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromString(KeyedTextHelper.decode("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(5, 5, 5),
                    iconCorner = EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.getAllApp4DbBeans()
                )
            } else {
                // Any unmatched string, including an empty one, lands here and uses
                // IconColumnNumBean's no-argument constructor, so that class's own defaults apply.
                QuickStartGridConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromString(KeyedTextHelper.decode("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(),
                    iconCorner = EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.getAllApp4DbBeans()
                )
            }
        }
    }
}
