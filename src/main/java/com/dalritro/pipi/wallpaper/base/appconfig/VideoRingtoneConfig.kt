/*
 * Data class carrying a display switch and a jump URL; its custom toString replaces the generated
 * one, while equals, hashCode and copy still use both properties.
 */
package com.dalritro.pipi.wallpaper.base.appconfig

import androidx.annotation.Keep

import unnamed.KeyedTextHelper

/**
 *    desc   : 开关/线上显示配置
 *
 */
@Keep
data class VideoRingtoneConfig(
    //线上控制 0线上配置  1 直接展示
    var natureEnable: Int = 0,
    //视频彩铃跳转url
    var videoRingtoneUrl: String? = ""
) {
    override fun toString(): String {
        return KeyedTextHelper.decode("") + natureEnable +
                KeyedTextHelper.decode("") + videoRingtoneUrl + ")"
    }
}
