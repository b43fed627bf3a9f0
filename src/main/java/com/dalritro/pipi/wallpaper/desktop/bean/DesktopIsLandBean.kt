/*
 * Holds a mutable position (x, y), size (width, height) and scale, and builds a one-line text form
 * of them.
 */
package com.dalritro.pipi.wallpaper.desktop.bean

import androidx.annotation.Keep
import unnamed.KeyedTextHelper

@Keep
data class DesktopIsLandBean constructor(
    var x: Float,
    var y: Float,
    var width: Int,
    var height: Int,
    var scale: Float
) {
    /**
     * Writes a decoded prefix, then x, y, width, height and scale in that order with a decoded
     * separator after each of the first four, and closes with a parenthesis.
     */
    override fun toString(): String {
        return buildString {
            append(KeyedTextHelper.decode("")).apply {
                append(x)
                append(KeyedTextHelper.decode(""))
            }.apply {
                append(y)
                append(KeyedTextHelper.decode(""))
            }.apply {
                append(width)
                append(KeyedTextHelper.decode(""))
            }.apply {
                append(height)
                append(KeyedTextHelper.decode(""))
            }.apply {
                append(scale)
                append(")")
            }
        }
    }
}
