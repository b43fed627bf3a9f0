/*
 * Holds a media ID with its wallpapers; @Keep stops shrinkers from renaming or removing its
 * members.
 */
package com.dalritro.pipi.wallpaper.launcher

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

@Keep
class UserSourceMaterialBean {
    var mediaID: String? = null
    var wps: ArrayList<WallPaperBean> = arrayListOf()
}
