/*
 * A touch-wallpaper entry that reports its id and VIP value through the BaseBean overrides and
 * derives cover and background URLs from the first two entries of imageGroup.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean

@Keep
class TouchWallpaperBean : BaseBean() {

    var id = ""
    var previewImage: String? = ""
    var wallpaperName = ""
    var imageGroup: ArrayList<BigImageBean>? = null
    var vipFeatures = 0

    override val execId: String
        get() = id

    /**
     * Gives the URL of the second image, or empty when imageGroup is null, holds fewer than two
     * items, or the lookup yields null; for example, a three-image group gives image[1].imgUrl.
     */
    val bgUrl: String
        get() {
            return imageGroup?.let {
                if (it.size >= 2) {
                    it[1]?.imgUrl
                } else {
                    ""
                }
            } ?: ""
        }
    /**
     * Applies the same rule to index 0, so any non-empty group gives the first image's URL.
     */
    val coverUrl: String
        get() {
            return imageGroup?.let {
                if (it.size >= 1) {
                    it[0]?.imgUrl
                } else {
                    ""
                }
            } ?: ""
        }
    override val execVipFeatures: Int
        get() = vipFeatures

}
