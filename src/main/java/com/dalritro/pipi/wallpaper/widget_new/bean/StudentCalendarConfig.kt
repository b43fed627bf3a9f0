/*
 * Holds a student calendar widget's gender flag and text colour; the default is gender 0 with
 * black text.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

@Keep
data class StudentCalendarConfig(
    /**
     * 0 男孩
     */
    var gender: Int,
    /*字体颜色*/
    var textColor: ColorBean
) {
    /**
     * Only 0 counts as a boy; any other value, negative ones included, gives false.
     */
    val isBoy: Boolean get() = gender == 0

    companion object {
        fun createDefault(): StudentCalendarConfig {
            return StudentCalendarConfig(
                gender = 0,
                textColor = ColorBean(Color.BLACK, true)
            )
        }
    }

}
