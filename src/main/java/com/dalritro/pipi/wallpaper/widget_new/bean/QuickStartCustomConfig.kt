/*
 * Supplies default text color, background choice and alpha for single-app quick-start widgets,
 * chosen from the widget type code. The code is sorted into two groups of three size variants,
 * both of which get white text, while every other code gets black text. Each branch builds a new
 * config, resolves its background string separately and sets alpha to 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.KeyedTextHelper

@Keep
data class QuickStartCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int
) {
    companion object {
        /** Default settings for the given widget type code. */
        fun forWidgetType(widgetType: String): QuickStartCustomConfig {
            // Both flags are computed before branching. Each group covers the _22, _42 and _44
            // size codes, matched by exact string equality.
            val isAlipay = widgetType == WidgetType.Quick_Start_Alipay_22.code || widgetType == WidgetType.Quick_Start_Alipay_42.code || widgetType == WidgetType.Quick_Start_Alipay_44.code
            val isWechat = widgetType == WidgetType.Quick_Start_WeChat_22.code || widgetType == WidgetType.Quick_Start_WeChat_42.code || widgetType == WidgetType.Quick_Start_WeChat_44.code
            return if (isAlipay) {
                QuickStartCustomConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromColor(KeyedTextHelper.resolveText("")),
                    alpha = 100
                )
            } else if (isWechat) {
                // This branch currently yields the same values as the first, so a change meant for
                // one group must be made in both.
                QuickStartCustomConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromColor(KeyedTextHelper.resolveText("")),
                    alpha = 100
                )
            } else {
                // Any code outside the six matched ones, including unknown codes, falls through to
                // black text.
                QuickStartCustomConfig(
                    textColor = ColorBean.fromColor(Color.BLACK),
                    backgroundColor = BackgroundColorChoose.fromColor(KeyedTextHelper.resolveText("")),
                    alpha = 100
                )
            }
        }
    }
}
