/*
 * Holds a battery widget's text colour, background and alpha. create picks a preset by comparing
 * rawJson with WidgetType codes rather than parsing it, and alpha stays 100 in every preset.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.KeyedTextHelper

@Keep
data class BatteryCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int = 100,
) {
    companion object {
        fun create(rawJson: String): BatteryCustomConfig {
            // Both Expression codes get white text on a transparent background.
            return if (rawJson == WidgetType.XPanel_Expression_12.code || rawJson == WidgetType.XPanel_Expression_21.code) {
                BatteryCustomConfig(
                    textColor = ColorBean.create(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromResId(android.R.color.transparent)
                )
            } else if (rawJson == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                // The milk tea bear code gets its own mipmap background; Color.parseColor throws
                // IllegalArgumentException if the resolved text is not a colour string.
                BatteryCustomConfig(
                    textColor = ColorBean.create(Color.parseColor(KeyedTextHelper.resolveText(""))),
                    backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.bg_widget_milk_tea_bear_22_1)
                )
            } else {
                // Any other value gets a parsed text colour on a transparent background.
                BatteryCustomConfig(
                    textColor = ColorBean.create(Color.parseColor(KeyedTextHelper.resolveText(""))),
                    backgroundColor = BackgroundColorChoose.fromResId(android.R.color.transparent)
                )
            }
        }
    }
}
