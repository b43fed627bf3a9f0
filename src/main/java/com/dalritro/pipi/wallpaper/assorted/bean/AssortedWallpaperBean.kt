/*
 * Serializable item for the assorted wallpaper list; both URLs default to empty strings, while the
 * type and ad tag may be null.
 */
package com.dalritro.pipi.wallpaper.assorted.bean

import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import java.io.Serializable

class AssortedWallpaperBean : Serializable {
    var imgUrl: String = ""
    var videoUrl: String = ""
    var wallpaperType: WallpaperEnumType? = null

    var ad: AdTag? = null
}
