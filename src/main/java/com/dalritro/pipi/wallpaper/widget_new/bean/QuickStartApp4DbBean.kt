/*
 * Holds a quick-start app entry without a bitmap and rebuilds a QuickStartAppBean from it,
 * resolving the icon resource through AppEnum.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import unnamed.FilePaths
import unnamed.KeyedTextHelper

@Keep
data class QuickStartApp4DbBean(
    val appPackName: String,
    val appName: String,
    var fileUrl: String   = "",
    var resId:Int = 0 ,
    var horizontalResId:Int = 0 ,
    val verticalResId:Int = 0,
    ) {

    // Directory path derived from the package name
    fun getPath() = FilePaths.getDirPath(
        MainApplication.getCachedInstance()!!,
        appPackName.replace(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""))
    )

    fun toBean() = QuickStartAppBean(
        appPackName, appName,
        bitmap = null,
        fileUrl = fileUrl,
        resId = AppEnum.values().firstOrNull {
            // The first enum entry with the same package wins; with no match resId becomes 0, and
            // this object's own resId is never used here.
            it.appPackage == appPackName
        }?.resId?:0

    )
}
