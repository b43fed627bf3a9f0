package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import java.io.Serializable
import unnamed.KeyedTextHelper

/**
 * 个性化快捷设置选项
 */
@Keep
class CustomizeQuickBean : Serializable {

    /**
     * 拼音
     */
    var pingYin : String? = null
    /**
     * 是否首字母
     */
    var firstPingYin = false
    /**
     * 是否被选择
     */
    var beenSelected = false

    /**
     * 原生应用包名
     */
    var appPackName : String? = null

    /**
     * 原生应用图标
     */
    var appIcon : Drawable? = null

    /**
     * 原生应用名字
     */
    var appName : String? = KeyedTextHelper.resolveText("")

    /**
     * 主题应用图标
     */
    var themeAppIcon : Bitmap? = null

    /**
     * 主题应用名字
     */
    var themeAppName : String = KeyedTextHelper.resolveText("")
}
