package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.KeyedTextHelper

/**
 * 类描述：new widget/ 丷占配置 ----Apple Watch
 * @International 类名：XPanelAppleWatchConfig
 */
@Keep
class XPanelAppleWatchConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(KeyedTextHelper.resolveText(""), CustomAvatarBean("", "", 0, -1)),
    textColor: ColorBean = ColorBean.fromColor(Color.WHITE),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromInt(android.R.color.transparent),
    alpha: Int = 100
) : XPanelConfig(textColor, backgroundColor, alpha)
