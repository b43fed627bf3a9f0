/*
 * Holds a renew flag plus day text and recommendation text.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/**
 * 每日推荐的 显示内容
 */
@Keep
class HomeDayRecommendInfo {
    var renew: Boolean = false
    var dayStr: String = ""
    var recommendDoc: String = ""
}
