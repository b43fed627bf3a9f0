package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

/**
 * 功能作用：声音小组件 列表 数据类
 */
@Keep
data class DesktopAudioListDto @JvmOverloads constructor(
        val voiceList: List<DesktopAudioBean>? = emptyList()
)
