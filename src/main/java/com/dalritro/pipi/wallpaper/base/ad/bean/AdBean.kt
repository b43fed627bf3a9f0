/*
 * A new bean starts at 1, so ads are on by default.
 */
package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

/**
 * 服务端的广告开关：adOpenState 0 关，1 开
 */
@Keep
class AdBean {
    var adOpenState: Int = 1
}
