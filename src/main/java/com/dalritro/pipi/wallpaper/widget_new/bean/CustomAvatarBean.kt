/*
 * Holds one avatar choice for a multi-type list adapter. Each setter sets itemType (-1 none, 0
 * file path, 1 resource name) and clears the other source, leaving resId unchanged.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem

/**
 * 【时钟：【简约】】中，头像选择那部分的实体类
 */
@Keep
open class CustomAvatarBean(
    var filePath: String = "",
    var resName: String = "",
    var resId: Int = 0,
    override var itemType: Int
) : ExecItem {
    fun disable () {
        itemType = -1
        filePath = ""
        resName = ""
    }

    fun picture(filePath: String) {
        itemType = 0
        this.filePath = filePath
        resName = ""
    }

    fun otherResource(resName: String) {
        itemType = 1
        filePath = ""
        this.resName = resName
    }
}
