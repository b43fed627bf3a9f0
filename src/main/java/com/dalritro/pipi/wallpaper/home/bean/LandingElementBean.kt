package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 主页壁纸分组里的一个元素
 */
@Keep
class LandingElementBean : Serializable {
    var materialNo: String? = null
    var imgUrl: String? = null
    /** how many of this element fall on the landing wallpaper */
    var count: Int = 0
}
