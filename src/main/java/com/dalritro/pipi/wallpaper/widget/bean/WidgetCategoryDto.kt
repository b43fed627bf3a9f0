/*
 * Describes one widget category by code and name, with a checkStatus value; every field is
 * nullable and has a default.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import unnamed.KeyedTextHelper

@Keep
data class WidgetCategoryDto(
    val categoryCode: String? =  "",
    val categoryName: String? =  "",
    val checkStatus: Int? = 0
){
    /**
     * Prints each field after a KeyedTextHelper label.
     */
    override fun toString(): String {
        return "${KeyedTextHelper.stringResOf("")}$categoryCode${KeyedTextHelper.stringResOf("")}$categoryName${KeyedTextHelper.stringResOf("")}$checkStatus)"
    }
}
