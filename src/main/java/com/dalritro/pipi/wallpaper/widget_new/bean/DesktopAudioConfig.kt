/*
 * Bundles the audio widget's editable settings: voice and avatar, background, text color and
 * alpha. By default the voice is empty, the avatar is type 1, the background is the _22 image and
 * the text is white; the Factory only swaps the background.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 功能作用：声音小组件相关配置
 */
@Keep
class DesktopAudioConfig(
    val desktopAudio: EditConfig.DesktopAudioSetting = EditConfig.DesktopAudioSetting(
        DesktopAudioBean(), DesktopAudioAvatarBean(
            itemType = 1
        ), "", ""
    ),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResId(R.mipmap.bg_widget_desktop_audio_22_1),
    var textColor: ColorBean = ColorBean.fromColor(Color.WHITE),
    var alpha: Int = 100
) {

    companion object Factory {
        /**
         * fromCode and fromString both just delegate to create, so the same code gives the same
         * result through either.
         */
        fun fromCode(code: String): DesktopAudioConfig = create(code)
        fun fromString(code: String): DesktopAudioConfig = create(code)

        fun create(code: String): DesktopAudioConfig {
            // Only an exact match with the Creativity_DesktopAudio_42 code gets the _42
            // background. Any other code, including an empty or unknown one, falls back to the _22
            // image, which is also the constructor default.
            return if (code == WidgetType.Creativity_DesktopAudio_42.code) {
                DesktopAudioConfig(
                    backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.bg_widget_desktop_audio_42_1)
                )
            } else {
                DesktopAudioConfig(
                    backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.bg_widget_desktop_audio_22_1),
                )
            }
        }
    }
}
