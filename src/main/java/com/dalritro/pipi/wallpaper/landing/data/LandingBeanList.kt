/*
 * Wraps a nullable list of LandingBean items together with an integer position, Serializable and
 * marked @Keep.
 */
package com.dalritro.pipi.wallpaper.landing.data

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.Serializable

@Keep
class LandingBeanList : Serializable {
    /**
     * 图列表数据
     */
    private var list: ArrayList<LandingBean>? = null

    /**
     * 具体位置
     */
    var position: Int = 0

    /**
     * Returns null until setListData has been called.
     */
    fun getListData(): ArrayList<LandingBean>? {
        return list
    }

    fun setListData(list: ArrayList<LandingBean>) {
        this.list = list
    }
}
