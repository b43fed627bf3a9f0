/*
 * Carries the home tab list plus two flags that both default to true; tabList stays null until it
 * is assigned.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.KeyedTextHelper

/**
 *    desc   : 首页Tab
 */
@Keep
class MainTabBean {
    var tabList: ArrayList<MainTab>? = null
    var naturalStatus: Boolean = true//是否自然量（默认自然量）
    var controlAppStyle: Boolean = true
    override fun toString(): String {
        return KeyedTextHelper.decode("") + tabList + ")"
    }

}
