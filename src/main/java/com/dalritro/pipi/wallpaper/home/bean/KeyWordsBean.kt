/*
 * Serializable keyword entry holding the string wd and an integer id.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class KeyWordsBean : Serializable {
    var wd: String = ""
    var id: Int = 0
}
