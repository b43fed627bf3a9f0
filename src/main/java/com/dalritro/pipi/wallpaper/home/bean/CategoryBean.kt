/*
 * Serializable category record with a parent id link, display flags and a tab position; @Keep
 * stops shrinking from removing or renaming its fields.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

import unnamed.KeyedTextHelper

@Keep
class CategoryBean : Serializable {

    var name: String? = ""
    var id: Int = 0
    var parentId: Int = 0
    var wallpaperType: Int = 0
    var defaultShow: Boolean = false
    var beforeIcon: String? = ""
    var code: String? = ""

    var tabPos: Int = 0

    /**
     * Builds a debug string by putting each field after a label from KeyedTextHelper.decode and
     * closing with ")"; a null name, icon or code prints as the text null.
     */
    override fun toString(): String {
        return KeyedTextHelper.decode("") + name +
                KeyedTextHelper.decode("") + id +
                KeyedTextHelper.decode("") + parentId +
                KeyedTextHelper.decode("") + wallpaperType +
                KeyedTextHelper.decode("") + defaultShow +
                KeyedTextHelper.decode("") + beforeIcon +
                KeyedTextHelper.decode("") + code +
                KeyedTextHelper.decode("") + tabPos + ")"
    }
}
