/*
 * Data holder pairing a result string with a device id, kept by @Keep.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep

@Keep
data class ResultBean(
    var result: String = "",
    var deviceId: String = ""
)
