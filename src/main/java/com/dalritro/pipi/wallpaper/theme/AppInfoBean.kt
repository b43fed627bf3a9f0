/*
 * Holds one app entry for the icon lists: label, package name, theme id, icon image and url, plus
 * selection and settable flags.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class AppInfoBean(
    var label: String = "",
    var packageName: String = "",
    var themeId: Long = 0,
    var icon: Drawable? = null,
    var url: String? = "",
    var select: Boolean = false,//是否被选择
    var enable2Set: Boolean = false//是否可以被设置
) : Serializable
