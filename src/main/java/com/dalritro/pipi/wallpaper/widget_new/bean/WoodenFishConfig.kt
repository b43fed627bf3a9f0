/*
 * Holds the editable settings of a wooden fish widget (text colour, tap text, effect, auto-tapping
 * and sound) on top of the background and alpha passed to CreativityConfig. The fields are mutable
 * vars, so an editor can change them in place. The companion picks a starting config from a widget
 * type code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.KeyedTextHelper

@Keep
class WoodenFishConfig(
    // 颜色
    var textColor: ColorBean = ColorBean(Color.parseColor(KeyedTextHelper.decode(""))),

    // 点击文字
    var clickText: EditConfig.CustomText = EditConfig.CustomText(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), 8),

    // 特效
    var specialEffects: EditConfig.SpecialEffects = EditConfig.SpecialEffects("", 0),

    // 自动敲击
    var autoClick: EditConfig.WoodenFishTappingMethod = EditConfig.WoodenFishTappingMethod(false),

    // 音乐
    var sound: EditConfig.WoodenFishSound = EditConfig.WoodenFishSound(WoodenFishSound.Crisp.soundName),

    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.transparency(KeyedTextHelper.decode("")),
    alpha: Int = 100,
) : CreativityConfig(backgroundColor, alpha) {
    companion object {
        /**
         * Delegates straight to createForCode, so both names give the same config for the same
         * code.
         */
        fun fromCode(code: String): WoodenFishConfig = createForCode(code)

        fun createForCode(code: String): WoodenFishConfig {
            // The two WoodenFish2 codes get a config that passes a transparent background
            // explicitly, and every other field keeps its default.
            return when (code) {
                WidgetType.Creativity_WoodenFish2_22.code,
                WidgetType.Creativity_WoodenFish2_42.code -> {
                    WoodenFishConfig(backgroundColor = BackgroundColorChoose.transparency(KeyedTextHelper.decode("")))
                }

                else -> {
                    // Any other code, including an unrecognised one, never fails and gets the
                    // plain default config.
                    WoodenFishConfig()
                }
            }
        }
    }
}
