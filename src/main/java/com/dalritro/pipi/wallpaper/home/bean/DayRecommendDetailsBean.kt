/*
 * One day of recommendations, with its date split into year, month and day strings and its
 * wallpapers; the multi-item adapter reads type as the row type.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 某一天的推荐：type 1 为当天
 */
@Keep
class DayRecommendDetailsBean : MultiItemEntity {
    var yyyyStr: String? = ""
    var mmStr: String? = ""
    var ddStr: String? = ""
    var tagDes: String? = ""
    var type: Int = 0
    var wallpaperList: ArrayList<WallPaperBean>? = ArrayList()

    override val itemType: Int
        get() = type
}
