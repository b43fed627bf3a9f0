/*
 * Holds one video configuration entry, and @Keep stops code shrinking from removing or renaming
 * it.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

@Keep
class VideoConfigBean {
    //配置列表id
    var configId = ""

    //视频配置id
    var id = ""

    //来源类型
    var sourceType = ""

    //封面图
    var thumbUrl: String? = ""

    //标题
    var title: String? = ""

    var setNumStr: String? = ""
}
