package com.dalritro.pipi.wallpaper.author

import androidx.annotation.Keep

/**
 * 作者的壁纸数量: the author's dynamic and static wallpaper counts, shown on the two tabs
 */
@Keep
class AuthorWallpaperBean {
    var dynamicCount: Int = 0
    var staticCount: Int = 0
}
