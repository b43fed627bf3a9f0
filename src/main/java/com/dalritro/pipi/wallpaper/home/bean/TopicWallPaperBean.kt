/*
 * Holds one topic tag: its follow state, descriptive text, background image URL and wallpapers.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
class TopicWallPaperBean {
    var alreadyConcern = false
    var id = 0
    /**
     * Null until a list is assigned.
     */
    var wallpaperList: ArrayList<WallPaperBean>? = null
    var concernCount: String = ""
    var tagName: String = ""
    var tagDes: String = ""
    var bgImgUrl: String = ""
}
