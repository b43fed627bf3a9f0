/*
 * Pairs singNo with a checkStatus flag, and @Keep stops shrinkers from renaming it.
 */
package com.dalritro.pipi.wallpaper.base

import androidx.annotation.Keep

@Keep
data class CheckOrderBean(val singNo: String, val checkStatus: Boolean)
