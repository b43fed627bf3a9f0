/*
 * Holds one user's icon URL, user name and gift name, each empty by default.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

@Keep
class UserInfo {
    var iconUrl = ""
    var userName = ""
    var giftName = ""
}
