/*
 * Holds the state of one placed widget and is Serializable so it can be passed or stored whole. It
 * keeps the app widget id it is bound to (-1 by default), plus its code, name, images, grid size,
 * custom settings and text color.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import java.io.Serializable
import unnamed.KeyedTextHelper

@Keep
class WidgetBean(
    var appWidgetId: Int = -1,
) : Serializable {


    var code: String? = ""
    var name: String? = ""
    var coverUrl: String? = ""
    var rowNum: Int = 0//占的行数
    var colNum: Int = 0//占多少列
    var previewUrl: String? = ""
    var customBean: WidgetCustomBean? = null
    var textColor: String? = ""


    /**
     * Interleaves KeyedTextHelper labels with the fields; customBean and textColor are left out.
     */
    override fun toString(): String {
        return "${KeyedTextHelper.stringResOf("")}$appWidgetId${KeyedTextHelper.stringResOf("")}$code${KeyedTextHelper.stringResOf("")}$name${KeyedTextHelper.stringResOf("")}$coverUrl${KeyedTextHelper.stringResOf("")}$rowNum${KeyedTextHelper.stringResOf("")}$colNum${KeyedTextHelper.stringResOf("")}$previewUrl)"
    }
}
