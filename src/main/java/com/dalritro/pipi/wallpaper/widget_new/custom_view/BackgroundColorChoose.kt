/*
 * List item for a background choice that an adapter can sort by itemType. The factories create it
 * with index and itemType -1 and set either color or resId. Every color alias delegates to
 * fromColor, and every resource alias delegates to fromResId.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem
import unnamed.KeyedTextHelper

/**
 * Keep stops code shrinkers from removing or renaming this class and its members.
 */
@Keep
class BackgroundColorChoose(
    var index: Int,
    override val itemType: Int = -1
) : ExecItem {

    var color: String? = KeyedTextHelper.getString("")

    /**
     * -1 means no resource has been set, and only fromResId changes it.
     */
    var resId: Int = -1

    /**
     * No factory here sets filePath, so it keeps its initial empty value.
     */
    var filePath: String? = ""


    companion object {

        fun fromColor(color: String): BackgroundColorChoose {
            return BackgroundColorChoose(-1, -1).apply {
                this.color = color
            }
        }

        fun fromString(color: String): BackgroundColorChoose = fromColor(color)

        fun fromColorStr(color: String): BackgroundColorChoose = fromColor(color)

        fun transparency(color: String): BackgroundColorChoose = fromColor(color)

        fun fromBitmapRes(resId: Int): BackgroundColorChoose = fromResId(resId)

        fun fromResource(resId: Int): BackgroundColorChoose = fromResId(resId)

        fun fromInt(resId: Int): BackgroundColorChoose = fromResId(resId)

        fun fromValue(resId: Int): BackgroundColorChoose = fromResId(resId)

        fun fromResId(resId: Int): BackgroundColorChoose {
            return BackgroundColorChoose(-1, -1).apply {
                this.resId = resId
            }
        }
    }

    /**
     * Joins every field with separators from KeyedTextHelper and ends with a literal ")".
     */
    override fun toString(): String {
        return "${KeyedTextHelper.getString("")}$index${KeyedTextHelper.getString("")}$itemType${KeyedTextHelper.getString("")}$color${KeyedTextHelper.getString("")}$resId${KeyedTextHelper.getString("")}$filePath)"
    }
}
