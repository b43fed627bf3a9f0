/*
 * Listens to a queued wallpaper download. It logs each event with the wallpaper name read from the
 * shared Ref, and on completion or error it calls DownloadHelper.startNext so the next download
 * can begin. The Ref is read when each callback fires, so reassigning its element after
 * construction changes which wallpaper is logged and, on error, which id is removed. Paused and
 * warn events are ignored.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import kotlin.jvm.internal.Ref
import unnamed.KeyedTextHelper.keyword

class DownloadHelperCallback1(private val wallPaperRef: Ref.ObjectRef<WallPaperBean>) :
    FileDownloadListener() {
    override fun completed(task: BaseDownloadTask?) {
        Tag.log(
            keyword("")
                    + wallPaperRef.element.wallpaperName,
            keyword("")
        )
        // Completion leaves the id in DownloadHelper.downloadingIds. Only the error path removes
        // it.
        DownloadHelper.startNext()
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        Tag.log(
            keyword("")
                    + wallPaperRef.element.wallpaperName
                    + keyword(""),
            keyword("")
        )
        // The id is removed before startNext is called.
        DownloadHelper.downloadingIds.remove(wallPaperRef.element.id)
        DownloadHelper.startNext()
    }

    override fun progress(task: BaseDownloadTask?, done: Int, total: Int) {
        Tag.log(
            keyword("")
                    + done + "/" + total + " "
                    + wallPaperRef.element.wallpaperName,
            keyword("")
        )
    }

    override fun pending(task: BaseDownloadTask?, done: Int, total: Int) {
        Tag.log(
            keyword(""),
            keyword("")
        )
    }

    override fun paused(task: BaseDownloadTask?, done: Int, total: Int) {
    }

    override fun warn(task: BaseDownloadTask?) {
    }
}
