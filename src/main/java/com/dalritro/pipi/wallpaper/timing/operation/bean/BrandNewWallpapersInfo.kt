/*
 * Holds new-wallpaper slot data: a wallpaper list plus background image URL and colour.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

/**
 * @Description:      新品壁纸
 */
@Keep
class BrandNewWallpapersInfo {
    var wps = ArrayList<WallpapersInfoImp>()
    var bgUrl: String? = ""//推荐大图背景
    var bgColor: String? = ""//推荐大图背景

}
