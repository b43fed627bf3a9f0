/*
 * Keeps the avatar, custom text, text color, background and alpha for a 1:2 panel widget. It
 * declares these fields itself instead of extending XPanelConfig, so code that expects an
 * XPanelConfig cannot take it.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.KeyedTextHelper

/**
 * 类描述：new widget/ 丷占配置
 * 1 ：2 头像，文案
 * @International 类名：XPanelSmartConfig
 */
@Keep
class XPanelSmartConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        KeyedTextHelper.resolveText(""),
        // 默认头像
        CustomAvatarBean("", CustomAvatarEnum.Default.resName, 0, 1)
    ),
    var text: EditConfig.CustomText = EditConfig.CustomText(
        KeyedTextHelper.resolveText(""),
        KeyedTextHelper.resolveText(""),
        15
    ),
    var textColor: ColorBean =
        ColorBean.fromColor(Color.parseColor(KeyedTextHelper.resolveText(""))),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromInt(android.R.color.transparent),
    var alpha: Int = 100
) {


    companion object {
        /**
         * Kotlin evaluates default arguments on every call. Each result therefore gets its own
         * avatar, text and color objects, and its text color is parsed again.
         */
        fun createDefault(): XPanelSmartConfig {
            return XPanelSmartConfig(
            )
        }
    }

}
