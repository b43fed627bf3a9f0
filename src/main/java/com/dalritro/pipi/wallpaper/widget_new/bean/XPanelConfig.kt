/*
 * Holds the text color, background and alpha settings shared by the XPanel widget family, and
 * builds preset values from a widget code. Every companion factory leads into createForWidgetCode.
 * That method compares the code against WidgetType codes in order and returns a new base-class
 * instance. Subclasses pass their own three values up through the open constructor. Colors given
 * as text first go through KeyedTextHelper.resolveText, and Color.parseColor throws
 * IllegalArgumentException when that text is not a color string it accepts.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.KeyedTextHelper

/**
 * 类描述：new widget ---- 丷占 配置
 * @International 类名：XPanelConfig
 */
@Keep
open class XPanelConfig(
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromInt(Color.WHITE),
    var alpha: Int = 100
) {
    companion object {
        /**
         * All six entry points below are plain aliases. Each passes the code straight to
         * createForWidgetCode, so they always give the same result for the same code.
         */
        fun create(code: String): XPanelConfig = createForWidgetCode(code)
        fun createDefault(code: String): XPanelConfig = createForWidgetCode(code)
        fun defaultConfig(code: String): XPanelConfig = createForWidgetCode(code)
        fun fromCode(code: String): XPanelConfig = createForWidgetCode(code)
        fun parse(code: String): XPanelConfig = createForWidgetCode(code)
        fun parseFromCode(code: String): XPanelConfig = createForWidgetCode(code)

        fun createForWidgetCode(code: String): XPanelConfig {
            // Matching is exact string equality with the WidgetType codes, and the first matching
            // branch wins. The astronaut preset uses one setup for all three of its sizes, 22, 42
            // and 44.
            return if (code == WidgetType.XPanel_Astronaut_44.code || code == WidgetType.XPanel_Astronaut_42.code || code == WidgetType.XPanel_Astronaut_22.code) {//宇航员
                XPanelConfig(
                    textColor = ColorBean.fromColor(Color.parseColor(KeyedTextHelper.resolveText(""))),
                    backgroundColor = BackgroundColorChoose.fromString(KeyedTextHelper.resolveText("")),
                    alpha = 100
                )
            } else if (code == WidgetType.XPanel_Classic_22.code || code == WidgetType.XPanel_Classic_42.code || code == WidgetType.XPanel_Classic_44.code) {//经典
                XPanelConfig(
                    textColor = ColorBean.fromColor(Color.BLACK),
                    backgroundColor = BackgroundColorChoose.fromString(KeyedTextHelper.resolveText("")),
                    alpha = 100
                )
            } else if (code == WidgetType.XPanel_Dinosaur_22.code) {//恐龙 2 ：2
                // The dinosaur codes get one branch per size because each size uses its own mipmap
                // background. These branches leave alpha at the constructor default of 100.
                XPanelConfig(
                    textColor = ColorBean.fromColor(Color.parseColor((KeyedTextHelper.resolveText("")))),
                    backgroundColor = BackgroundColorChoose.fromInt(R.mipmap.bg_widget_xpanel_dinosaur_22_1)
                )
            } else if (code == WidgetType.XPanel_Dinosaur_42.code) {//恐龙 4 ：2
                XPanelConfig(
                    textColor = ColorBean.fromColor(Color.parseColor(KeyedTextHelper.resolveText(""))),
                    backgroundColor = BackgroundColorChoose.fromInt(R.mipmap.bg_widget_xpanel_dinosaur_42_1)
                )
            } else if (code == WidgetType.XPanel_Dinosaur_44.code) {//恐龙 4 ：4
                XPanelConfig(
                    textColor = ColorBean.fromColor(Color.parseColor(KeyedTextHelper.resolveText(""))),
                    backgroundColor = BackgroundColorChoose.fromInt(R.mipmap.bg_widget_xpanel_dinosaur_44_1)
                )
            } else if (code == WidgetType.XPanel_Fat_Shark_22.code || code == WidgetType.XPanel_Fat_Shark_42.code || code == WidgetType.XPanel_Fat_Shark_44.code) {//胖鲨
                XPanelConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromString(KeyedTextHelper.resolveText(""))
                )
            } else if (code == WidgetType.XPanel_Apple_Color_42.code) {//Apple Color
                XPanelConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromInt(R.mipmap.bg_widget_xpanel_color_42_1)
                )
            } else {
                // Any code not matched above, including unknown or empty codes, gets black text
                // with a background from resolved text, so this factory never returns null.
                XPanelConfig(
                    textColor = ColorBean.fromColor(Color.BLACK),
                    backgroundColor = BackgroundColorChoose.fromString(KeyedTextHelper.resolveText("")),
                    alpha = 100
                )
            }
        }
    }
}
