/*
 * Wraps a list of WidgetInfoBean entries, defaulting to an empty list; toString prints a
 * KeyedTextHelper label before the list.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import unnamed.KeyedTextHelper

@Keep
data class WidgetDetailInfoDto(
    val widgetInfoList: List<WidgetInfoBean>? = emptyList()
) {
    override fun toString(): String {
        return "${KeyedTextHelper.stringResOf("")}$widgetInfoList)"
    }
}
