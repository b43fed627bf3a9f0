/*
 * Relays a wallpaper download's events to an optional listener and logs each one, prefixing the
 * log with the name held in the Ref. Unlike DownloadHelperCallback1, it does not touch the
 * DownloadHelper queue. With a null listener it only logs. Completion reports the wallpaper given
 * at construction, not anything taken from the task. The Ref is read when each callback fires, so
 * later changes to its element show up in the logs.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import kotlin.jvm.internal.Ref
import unnamed.DownloadListener
import unnamed.KeyedTextHelper.keyword

class DownloadHelperCallback2(
    private val nameRef: Ref.ObjectRef<String>,
    private val wallPaper: WallPaperBean,
    private val listener: DownloadListener<WallPaperBean>?
) : FileDownloadListener() {
    override fun completed(task: BaseDownloadTask?) {
        Tag.log(
            nameRef.element
                    + keyword("")
                    + wallPaper.wallpaperName,
            keyword("")
        )
        // Hands back the wallpaper passed to the constructor.
        listener?.onSuccess(wallPaper)
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        Tag.log(
            nameRef.element
                    + keyword("")
                    + wallPaper.wallpaperName + " ",
            keyword("")
        )
        // The throwable is only dropped; the listener gets no detail about the failure.
        listener?.onError()
    }

    override fun progress(task: BaseDownloadTask?, done: Int, total: Int) {
        Tag.log(
            nameRef.element
                    + keyword("")
                    + done + "/" + total
                    + keyword("")
                    + wallPaper.wallpaperName,
            keyword("")
        )
        // Passes done and total through unchanged, after logging them.
        listener?.onProgress(done, total)
    }

    override fun pending(task: BaseDownloadTask?, done: Int, total: Int) {
        Tag.log(
            nameRef.element + keyword(""),
            keyword("")
        )
    }

    override fun paused(task: BaseDownloadTask?, done: Int, total: Int) {
    }

    override fun warn(task: BaseDownloadTask?) {
    }
}
