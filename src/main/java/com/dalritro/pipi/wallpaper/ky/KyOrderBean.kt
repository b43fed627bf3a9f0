/*
 * Holds an order status code (default 0); toString prints it after a KeyedTextHelper prefix, then
 * ')'.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.KeyedTextHelper

@Keep
data class KyOrderBean(
    var orderStatus: Int = 0
) {
    override fun toString(): String =
        "${KeyedTextHelper.resolveText("")}${orderStatus})"
}
