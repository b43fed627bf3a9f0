/*
 * Author name and avatar URL, both empty strings until set.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 作者
 */
@Keep
class AuthorBean : Serializable {
    var name: String? = ""
    var headUrl: String? = ""
}
