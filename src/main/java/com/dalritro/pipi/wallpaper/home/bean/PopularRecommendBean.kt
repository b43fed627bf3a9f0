/*
 * Wallpapers of the popular recommendations, an empty list until filled.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class PopularRecommendBean {
    var wallpaperList: ArrayList<WallPaperBean>? = ArrayList()
}
