/*
 * Home list entry pairing an integer type with an optional wallpaper; toString prints both after
 * decoded labels.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import unnamed.KeyedTextHelper

@Keep
class HomeItemBean {
    var type: Int = 0
    var data: WallPaperBean? = null

    override fun toString(): String {
        return KeyedTextHelper.decode("") + type + KeyedTextHelper.decode("") + data + ")"
    }
}
