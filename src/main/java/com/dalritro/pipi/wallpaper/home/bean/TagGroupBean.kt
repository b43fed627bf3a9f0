/*
 * A tag group with its id, name and wallpapers; the item type is a constructor parameter, defaults
 * to 0 and can be changed later.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 专题（标签分组）：itemType 0 专题，1 广告
 */
@Keep
class TagGroupBean(override var itemType: Int = 0) : MultiItemEntity {
    var id: Int = 0
    var name: String? = ""
    var list: ArrayList<WallPaperBean>? = ArrayList()
}
