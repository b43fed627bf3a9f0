/*
 * Serializable holder for one image's size strings, list index and two URL fields.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class BigImageBean : Serializable {
    var width: String? = ""
    var height: String? = ""
    var index: Int = 0

    var img_url: String? = ""

   //大屏的图片链接
    var imgUrl: String = ""
}
