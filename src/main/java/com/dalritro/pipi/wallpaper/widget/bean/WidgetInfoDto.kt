/*
 * Groups the WidgetInfoBean list under one category code; both fields are nullable, and toString
 * joins KeyedTextHelper labels with them.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import unnamed.KeyedTextHelper

@Keep
data class WidgetInfoDto(
    val categoryCode: String? = "",
    val widgetList: ArrayList<WidgetInfoBean>? = ArrayList()
){
    override fun toString(): String {
        return "${KeyedTextHelper.stringResOf("")}$categoryCode${KeyedTextHelper.stringResOf("")}$widgetList)"
    }
}
