package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep
import java.io.Serializable

/** A video of the video community: the clip, its cover, the works made from it, and when its playing began. */
@Keep
class VideoCommunityBean : Serializable {
    var videoId: String? = ""
    var videoUrl: String? = ""
    var thumbUrl: String? = ""
    var sourceVideoConfigList: ArrayList<VideoConfigBean>? = null
    var startTime: Long = 0L

    val beanId: String get() = videoId ?: ""
}
