/*
 * Keep-annotated data class holding the wallpaper to download.
 */
package com.dalritro.pipi.wallpaper.detail

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

@Keep
data class DownloadBean(
    var wallPaperBean: WallPaperBean
)
