/*
 * Holds a day count; toString prints it after a KeyedTextHelper prefix, then ')'.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.KeyedTextHelper

@Keep
data class KyVipBean(var day: Int) {
    override fun toString(): String {
        return "${KeyedTextHelper.resolveText("")}${day})"
    }
}
