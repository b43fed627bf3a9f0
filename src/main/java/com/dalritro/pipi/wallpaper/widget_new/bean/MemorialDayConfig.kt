/*
 * Holds the settings for a memorial-day widget: its text, date setting, background, text color and
 * alpha. The companion factory picks starting values from a widget code. Each known layout gets
 * its own background image, and the two rabbit layouts also get a date computed from the current
 * week. Text and date setting are fixed after creation, while background, text color and alpha
 * stay mutable.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import unnamed.KeyedTextHelper

/**
 * 该类用于：纪念日小组件配置
 */
@Keep
class MemorialDayConfig(
    val text: EditConfig.CustomText = EditConfig.CustomText(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), 10),
    val memorialSetting: EditConfig.MemorialDaySetting = EditConfig.MemorialDaySetting(0, 1684565598000L),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(KeyedTextHelper.decode("")),
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var alpha: Int = 100
) {

    companion object {

        /**
         * Compares the code against each WidgetType code in order, and an unknown code falls back
         * to the plain defaults. Each call returns a new instance, and the rabbit branches read
         * the current clock, so their dates depend on the day of the call.
         */
        fun createForWidgetCode(widgetCode: String): MemorialDayConfig {
            return when {
                widgetCode == WidgetType.Memorial_Cute_Rabbit_22.getCode() -> {
                    val calendar = Calendar.getInstance()
                    // On Sunday the date steps back one day to Saturday and keeps the current time
                    // of day. Sunday needs its own path because moving it to Monday would land in
                    // the following week where the week starts on Sunday.
                    if (calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) {
                        calendar[Calendar.DAY_OF_MONTH] =
                            calendar[Calendar.DAY_OF_MONTH] - 1 // 周日，减一天
                    } else {
                        // Monday to Saturday share a week with their Monday when the week starts
                        // on Sunday or Monday, so the date moves back to that Monday and then five
                        // days on to Saturday. For example, Wednesday the 15th becomes Monday the
                        // 13th, then Saturday the 18th, and the lenient calendar rolls past month
                        // end into the next month.
                        calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                        calendar[Calendar.DAY_OF_MONTH] =
                            calendar[Calendar.DAY_OF_MONTH] + 5 // 重置为本周一，再加5天
                    }
                    val secondPicLimitTime = calendar.timeInMillis
                    MemorialDayConfig(
                        text = EditConfig.CustomText(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), 10),
                        memorialSetting = EditConfig.MemorialDaySetting(
                            cycleTime = 3,
                            time = secondPicLimitTime
                        ),
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.img_widget_memorial_day_cuterabbit_22_1)
                    )
                }

                // Same Saturday computation as the 22 layout; only the background image differs.
                widgetCode == WidgetType.Memorial_Cute_Rabbit_42.getCode() -> {
                    val calendar = Calendar.getInstance()
                    if (calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) {
                        calendar[Calendar.DAY_OF_MONTH] =
                            calendar[Calendar.DAY_OF_MONTH] - 1 // 周日，减一天
                    } else {
                        calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                        calendar[Calendar.DAY_OF_MONTH] =
                            calendar[Calendar.DAY_OF_MONTH] + 5 // 重置为本周一，再加5天
                    }
                    val dialog_second_pic_limit_time = calendar.timeInMillis
                    MemorialDayConfig(
                        text = EditConfig.CustomText(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), 10),
                        memorialSetting = EditConfig.MemorialDaySetting(
                            cycleTime = 3,
                            time = dialog_second_pic_limit_time
                        ),
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.img_widget_memorial_day_cuterabbit_42_1)
                    )
                }

                // Only the background is overridden, so text, memorial setting, black text color
                // and alpha 100 keep the constructor defaults.
                widgetCode == WidgetType.Memorial_Love_22.getCode() -> {
                    MemorialDayConfig(
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.img_widget_memorial_love_22_1)
                    )
                }

                widgetCode == WidgetType.Memorial_Love_42.getCode() -> {
                    MemorialDayConfig(
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.img_widget_memorial_love_42_1)
                    )
                }

                // Sets the text explicitly but keeps the default memorial setting, unlike the
                // rabbit layouts.
                widgetCode == WidgetType.Memorial_Birthday_42.getCode() -> {
                    MemorialDayConfig(
                        text = EditConfig.CustomText(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), 10),
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.img_widget_memorial_birthday_42_1)
                    )
                }

                else -> MemorialDayConfig()
            }
        }

    }

}
