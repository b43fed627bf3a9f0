package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadCallbackAdapter
import unnamed.DownloadListener
import unnamed.DownloadTask
import unnamed.KeyedTextHelper.keyword

class DownloadHelperCallback2(
    private val nameRef: Ref.ObjectRef<String>,
    private val wallPaper: WallPaperBean,
    private val listener: DownloadListener<WallPaperBean>?
) : DownloadCallbackAdapter() {
    override fun onComplete(task: DownloadTask?) {
        Tag.infoTag(
            nameRef.element
                    + keyword("")
                    + wallPaper.wallpaperName,
            keyword("")
        )
        listener?.onSuccess(wallPaper)
    }

    override fun onError(task: DownloadTask?, e: Throwable?) {
        Tag.infoTag(
            nameRef.element
                    + keyword("")
                    + wallPaper.wallpaperName + " ",
            keyword("")
        )
        listener?.onError()
    }

    override fun onProgress(task: DownloadTask?, done: Int, total: Int) {
        Tag.infoTag(
            nameRef.element
                    + keyword("")
                    + done + "/" + total
                    + keyword("")
                    + wallPaper.wallpaperName,
            keyword("")
        )
        listener?.onProgress(done, total)
    }

    override fun onStart(task: DownloadTask?, done: Int, total: Int) {
        Tag.infoTag(
            nameRef.element + keyword(""),
            keyword("")
        )
    }

    override fun onPause(task: DownloadTask?, done: Int, total: Int) {
    }

    override fun onWarn(task: DownloadTask?) {
    }
}
