package com.dalritro.pipi.wallpaper.gravity.core3

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.Serializable

/** The 3D wallpapers a preview pages through, and the one it opens on. */
@Keep
class GravityBeanList : Serializable {
    var position: Int = 0
    var listData: ArrayList<GravityBean>? = ArrayList()
}
