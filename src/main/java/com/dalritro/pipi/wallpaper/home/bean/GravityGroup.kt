package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

/** One layer of a 3D (gravity) wallpaper: its image and optional mask, drawn in [index] order. */
@Keep
class GravityGroup : Serializable {
    var index: Int = 0
    var imgUrl: String? = ""
    var maskUrl: String? = ""
}
