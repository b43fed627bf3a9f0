/*
 * Display-side quick-start app entry that can hold a bitmap and converts to QuickStartApp4DbBean.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Bitmap

import androidx.annotation.Keep

@Keep
data class QuickStartAppBean(
    val appPackName: String,
    val appName: String,
    var bitmap: Bitmap? = null,
    var fileUrl: String   = "",
    var resId: Int    = 0,
    var horizontalResId: Int    = 0,
    var verticalResId: Int    = 0,
) {

    /**
     * The bitmap is dropped, and the horizontal and vertical ids are not passed, so they become 0.
     */
    fun toDbBean() = QuickStartApp4DbBean(
        appPackName, appName, fileUrl, resId
    )
}
