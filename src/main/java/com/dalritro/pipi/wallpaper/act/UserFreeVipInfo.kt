/*
 * Tracks a user's free-VIP progress as a title, a required count, a completed count and a
 * countdown time.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.KeyedTextHelper.resolveText

@Keep
class UserFreeVipInfo {
    var title:String = ""

    var needSetCount:Int = 0

    var alreadySetCount:Int = 0

    var countdownTime:Long = 0

    override fun toString(): String {
        return "${resolveText("")}$title${resolveText("")}$needSetCount${resolveText("")}$alreadySetCount${resolveText("")}$countdownTime)"
    }
}
