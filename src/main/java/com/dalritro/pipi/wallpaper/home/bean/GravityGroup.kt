/*
 * Plain serializable holder: index starts at 0 and both URLs start as null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 3D 壁纸的一层：序号、图片和遮罩
 */
@Keep
class GravityGroup : Serializable {
    var index: Int = 0
    var imgUrl: String? = null
    var maskUrl: String? = null
}
