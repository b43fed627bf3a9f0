/*
 * Holds a user's age and sex descriptions plus a list of age descriptions.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
class UserInfoBean {
    var ageDescList: ArrayList<String> = arrayListOf()
    var ageDesc: String? = null
    var sexDesc: String? = null
}
