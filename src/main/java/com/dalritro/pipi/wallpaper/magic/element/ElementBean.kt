/*
 * A serializable magic-wallpaper material: its number and image URL, both starting empty.
 */
package com.dalritro.pipi.wallpaper.magic.element

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 魔法壁纸的素材
 */
@Keep
class ElementBean : Serializable {
    var materialNo: String? = ""
    var imgUrl: String? = ""
}
