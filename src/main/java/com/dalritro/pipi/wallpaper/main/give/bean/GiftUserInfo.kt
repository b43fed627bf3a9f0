/*
 * Holds an activity user count and a list of UserInfo entries, defaulting to zero and empty.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

@Keep
class GiftUserInfo {
    var activityUserCount = 0
    var activityUserList = arrayListOf<UserInfo>()
}
