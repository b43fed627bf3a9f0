package com.dalritro.pipi.wallpaper.gravity.core3

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.Serializable

/**
 * 3D 特效预览的数据: the effects of the list the user was browsing, and the one tapped.
 */
@Keep
class GravityBeanList : Serializable {
    /** 特效列表 */
    var listData: ArrayList<GravityBean>? = null

    /** 点击的位置 */
    var position: Int = 0
}
