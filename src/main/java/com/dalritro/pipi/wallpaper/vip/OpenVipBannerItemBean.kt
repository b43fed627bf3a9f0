/*
 * Holds one member-carousel entry: a user name and an avatar URL, both nullable and starting as
 * empty text.
 */
package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep

import unnamed.KeyedTextHelper

/**
 * 会员轮播图数据
 */
@Keep
class OpenVipBannerItemBean {
    var userName: String? = ""
    var userHeadUrl: String? = ""

    override fun toString(): String {
        return KeyedTextHelper.decode("") + userName +
                KeyedTextHelper.decode("") + userHeadUrl + ")"
    }
}
