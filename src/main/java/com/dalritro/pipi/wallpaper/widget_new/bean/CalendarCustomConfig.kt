/*
 * Builds the default look of a calendar widget from its widget type code: text color, background
 * and transparency. Callers pass a code to fromCode or create. The code is matched against two
 * known calendar types, and every other code falls back to black text on a color-string
 * background.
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
data class CalendarCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int//透明度
) {

    companion object{
        /**
         * Only delegates to create, so both return equal configs for the same code.
         */
        fun fromCode(code: String): CalendarCustomConfig = create(code)

        /**
         * Alpha is 100 in all three branches; only the text color and the background depend on the
         * code.
         */
        fun create(widgetTypeCode: String) : CalendarCustomConfig {
            var config: CalendarCustomConfig
            if (widgetTypeCode == WidgetType.Calendar_Regular_1.code) {
                config = CalendarCustomConfig(
                    textColor = ColorBean.fromColor(Color.parseColor(KeyedTextHelper.decode(""))),
                    backgroundColor =
                    BackgroundColorChoose.fromBitmapRes(R.mipmap.bg_widget_non_mainstream_red_22_1),
                    alpha = 100
                )
            } else if (widgetTypeCode == WidgetType.Calendar_Regular_2.code) {
                config = CalendarCustomConfig(
                    textColor = ColorBean.fromColor(Color.parseColor(KeyedTextHelper.decode(""))),
                    backgroundColor =
                    BackgroundColorChoose.fromBitmapRes(R.mipmap.bg_widget_cute_clouds_22_1),
                    alpha = 100
                )
            } else {
                // Reached for any unmatched code, including an empty or unknown one.
                config = CalendarCustomConfig(
                    textColor = ColorBean.fromColor(Color.BLACK),
                    backgroundColor = BackgroundColorChoose.fromColorStr(KeyedTextHelper.decode("")),
                    alpha = 100
                )
            }
            return config
        }
    }
}
