/*
 * Holds the audio widget's avatar choice as a multi-type list item, where itemType says how to
 * read filePath and resName. Each setter rewrites all three fields together, clearing the one its
 * type does not use.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem

/**
 * 功能作用：声音小组件 数据类
 */
@Keep
class DesktopAudioAvatarBean constructor(
    var filePath: String = "",

    var resName: String = "",

    /**
     * 类型
     * 0 自定义单图
     * 1 默认
     * 2 其他图片资源头像
     */
    override var itemType: Int
) : ExecItem {

    fun picture(path: String) {
        this.itemType = 0
        this.filePath = path
        this.resName = ""
    }

    fun defaultAvatar(path: String, res: String) {
        this.itemType = 1
        this.filePath = path
        this.resName = res
    }

    fun otherResource(res: String) {
        this.itemType = 2
        this.filePath = ""
        this.resName = res
    }

    /**
     * Only itemType changes, to -1, which is outside the listed 0–2 types; filePath and resName
     * keep their old values.
     */
    fun disable() {
        this.itemType = -1
    }
}
