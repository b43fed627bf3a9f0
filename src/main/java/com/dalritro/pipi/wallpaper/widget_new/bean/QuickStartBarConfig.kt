/*
 * Builds the default settings for quick-start bar widgets: a list of app entries, a text color, a
 * background color choice and an alpha. The companion factory compares the widget type code with
 * three WidgetType codes and builds a new config on each call, so callers can change its var
 * fields without affecting later defaults. Any code that matches none of the three gets the
 * four-entry list. Both colors come from strings returned by KeyedTextHelper.resolveText, so the
 * defaults depend on that helper's output.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import unnamed.KeyedTextHelper
import unnamed.ListUtils

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class QuickStartBarConfig(
    var barItems: List<QuickStartApp4DbBean>,
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int,
) {
    companion object {
        /** Default bar settings for the given widget type code. */
        fun forWidgetType(widgetType: String): QuickStartBarConfig {
            // Codes are matched with exact, case-sensitive string equality. Quick_Start_Bar_12
            // gets a single WEI_XIN entry.
            return if (widgetType == WidgetType.Quick_Start_Bar_12.code) {
                QuickStartBarConfig(
                    barItems = listOf(
                        QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage, AppEnum.WEI_XIN.appName)
                    ),
                    textColor = ColorBean.fromColor(Color.parseColor(KeyedTextHelper.resolveText(""))),
                    backgroundColor = BackgroundColorChoose.fromColor(KeyedTextHelper.resolveText("")),
                    alpha = 100
                )
            } else if (widgetType == WidgetType.Quick_Start_Bar_21.code) {
                // Quick_Start_Bar_21 gets a single KUAI_SHOU entry and otherwise the same colors
                // and alpha.
                QuickStartBarConfig(
                    barItems = listOf(
                        QuickStartApp4DbBean(AppEnum.KUAI_SHOU.appPackage, AppEnum.KUAI_SHOU.appName)
                    ),
                    textColor = ColorBean.fromColor(Color.parseColor(KeyedTextHelper.resolveText(""))),
                    backgroundColor = BackgroundColorChoose.fromColor(KeyedTextHelper.resolveText("")),
                    alpha = 100
                )
            } else if (widgetType == WidgetType.Quick_Start_Bar_22.code) {
                // Quick_Start_Bar_22 gets three entries in this list order: WEI_XIN,
                // WANG_YI_YUN_YIN_YUE, WEI_BO.
                QuickStartBarConfig(
                    barItems = listOf(
                        QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage, AppEnum.WEI_XIN.appName),
                        QuickStartApp4DbBean(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage, AppEnum.WANG_YI_YUN_YIN_YUE.appName),
                        QuickStartApp4DbBean(AppEnum.WEI_BO.appPackage, AppEnum.WEI_BO.appName),
                    ),
                    textColor = ColorBean.fromColor(Color.parseColor(KeyedTextHelper.resolveText(""))),
                    backgroundColor = BackgroundColorChoose.fromColor(KeyedTextHelper.resolveText("")),
                    alpha = 100
                )
            } else {
                // This fallback also catches unknown or empty codes, which receive the three
                // entries above plus KUAI_SHOU.
                QuickStartBarConfig(
                    barItems = listOf(
                        QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage, AppEnum.WEI_XIN.appName),
                        QuickStartApp4DbBean(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage, AppEnum.WANG_YI_YUN_YIN_YUE.appName),
                        QuickStartApp4DbBean(AppEnum.WEI_BO.appPackage, AppEnum.WEI_BO.appName),
                        QuickStartApp4DbBean(AppEnum.KUAI_SHOU.appPackage, AppEnum.KUAI_SHOU.appName),
                    ),
                    textColor = ColorBean.fromColor(Color.parseColor(KeyedTextHelper.resolveText(""))),
                    backgroundColor = BackgroundColorChoose.fromColor(KeyedTextHelper.resolveText("")),
                    alpha = 100
                )
            }
        }
    }
}
