package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep

/** The VIP page's marquee answer: the recent buyers to show. */
@Keep
class OpenVipBannerItemBeanGroup {
    var lamps: ArrayList<OpenVipBannerItemBean>? = null
}
