/*
 * Builds the default background and transparency for a creativity widget from its widget type
 * code. All four companion entry points delegate to create. create maps each known code to one
 * background image or to a transparent resource, and falls back to the fan1 image. create never
 * passes alpha, so it stays at the default 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.KeyedTextHelper

/**
 *  【创意】的个性化配置
 */
@Keep
open class CreativityConfig(
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromColorStr(KeyedTextHelper.decode("")),
    var alpha: Int = 100,//透明度
) {

    companion object{
        fun createDefault(code: String): CreativityConfig = create(code)
        fun fromCode(code: String): CreativityConfig = create(code)
        fun fromString(code: String): CreativityConfig = create(code)
        fun of(code: String): CreativityConfig = create(code)

        fun create(widgetTypeCode: String) : CreativityConfig {
            // Each branch passes only the background, so the constructor's color-string default is
            // never used on this path.
            val config = if (widgetTypeCode == WidgetType.Creativity_Fan3_22.code) {
                CreativityConfig(BackgroundColorChoose.fromBitmapRes(R.mipmap.img_widget_creativity_fan3_22_1))
            }else if (widgetTypeCode == WidgetType.Creativity_Fan2_22.code) {
                CreativityConfig(BackgroundColorChoose.fromBitmapRes(R.mipmap.img_widget_creativity_fan2_22_1))
            }else if (widgetTypeCode == WidgetType.Creativity_Record1_22.code) {
                CreativityConfig(BackgroundColorChoose.fromBitmapRes(R.mipmap.img_widget_creativity_record1_22_1))
            } else if (widgetTypeCode == WidgetType.Creativity_FlyingSpaceman_22.code) {
                // FlyingSpaceman and both AirConditioner sizes share the transparent color
                // resource id instead of a picture.
                CreativityConfig(BackgroundColorChoose.fromBitmapRes(android.R.color.transparent))
            } else if (widgetTypeCode == WidgetType.Creativity_FerrisWheel_22.code) {
                CreativityConfig(BackgroundColorChoose.fromBitmapRes(R.mipmap.bg_widget_creativity_ferriswheel_22_2))
            } else if (widgetTypeCode == WidgetType.Creativity_AirConditioner_22.code
                || widgetTypeCode == WidgetType.Creativity_AirConditioner_42.code) {
                CreativityConfig(BackgroundColorChoose.fromBitmapRes(android.R.color.transparent))
            } else {
                // Any other code, including an unknown one, gets the fan1 image.
                CreativityConfig(BackgroundColorChoose.fromBitmapRes(R.mipmap.img_widget_creativity_fan1_22_1))
            }
            return config
        }
    }

}
