/*
 * Serializable pairing of a local file path with an integer type.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class LocalPathBean(
    var path: String = "",
    var type: Int = 0
): Serializable
