package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

/**
 * 功能作用：声音小组件 数据类
 */
@Keep
class DesktopAudioBean constructor(
        val voiceId: String? = "",
        val voiceName: String? = "",
        val voiceDesc: String? = "",
        val voiceUrl: String? = "",
        val iconUrl: String? = "",
        val timeout: String? = "",

        /**
         * 本地声音文件路径
         */
        var localVoicePath: String = "",
        /**
         * 本地头像文件路径
         */
        var localIconPath: String = "",
        /**
         *  本地存在的声音
         */
        val localVoice: Boolean = false
) {


}
