/*
 * Holds a shake-avatar creativity widget's settings. It passes background and alpha up to
 * CreativityConfig and keeps only the avatar field itself. The defaults use the
 * ShakeAvatarEnum.Type1 resource with itemType 1, a mipmap background and alpha 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.KeyedTextHelper

@Keep
class ShakeAvatarConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        KeyedTextHelper.decode(""),
        CustomAvatarBean(resName = ShakeAvatarEnum.Type1.resName, itemType = 1)
    ),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_crativity_shake_avatar_1),
    alpha: Int = 100,
) : CreativityConfig(backgroundColor, alpha) {
    companion object {
        fun createDefault(code: String): ShakeAvatarConfig = create(code)

        /**
         * widgetType is ignored, so every code gets the same defaults; createDefault only
         * delegates here.
         */
        fun create(widgetType: String): ShakeAvatarConfig {
            return ShakeAvatarConfig()
        }
    }
}
