/*
 * Adds an effect flag to CreativityConfig's background and alpha; the defaults are a mipmap
 * background and alpha 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

@Keep
class AirConditionerConfig(
    var effect: Boolean = false,
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResId(R.mipmap.bg_widget_crativity_shake_avatar_1),
    alpha: Int = 100,
) : CreativityConfig(backgroundColor, alpha) {

    companion object {
        /**
         * rawJson is ignored, and every call returns the defaults.
         */
        fun create(rawJson: String): AirConditionerConfig {
            return AirConditionerConfig()
        }
    }
}
