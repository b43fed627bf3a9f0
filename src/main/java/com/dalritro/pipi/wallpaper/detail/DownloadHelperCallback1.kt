package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadCallbackAdapter
import unnamed.DownloadTask
import unnamed.KeyedTextHelper.keyword

class DownloadHelperCallback1(private val wallPaperRef: Ref.ObjectRef<WallPaperBean>) :
    DownloadCallbackAdapter() {
    override fun onComplete(task: DownloadTask?) {
        Tag.infoTag(
            keyword("")
                    + wallPaperRef.element.wallpaperName,
            keyword("")
        )
        DownloadHelper.startNext()
    }

    override fun onError(task: DownloadTask?, e: Throwable?) {
        Tag.infoTag(
            keyword("")
                    + wallPaperRef.element.wallpaperName
                    + keyword(""),
            keyword("")
        )
        DownloadHelper.downloadingIds.remove(wallPaperRef.element.id)
        DownloadHelper.startNext()
    }

    override fun onProgress(task: DownloadTask?, done: Int, total: Int) {
        Tag.infoTag(
            keyword("")
                    + done + "/" + total + " "
                    + wallPaperRef.element.wallpaperName,
            keyword("")
        )
    }

    override fun onStart(task: DownloadTask?, done: Int, total: Int) {
        Tag.infoTag(
            keyword(""),
            keyword("")
        )
    }

    override fun onPause(task: DownloadTask?, done: Int, total: Int) {
    }

    override fun onWarn(task: DownloadTask?) {
    }
}
