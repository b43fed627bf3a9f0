/*
 * Forwards completion, error and progress to an optional listener without logging. On success it
 * reports the name fixed at construction. Paused, pending and warn events are ignored, and a null
 * listener makes every callback do nothing.
 */
package com.dalritro.pipi.wallpaper.detail

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import unnamed.DownloadListener

class DownloadHelperCallback3(private val listener: DownloadListener<String>?, private val name: String) : FileDownloadListener() {
    override fun completed(task: BaseDownloadTask?) {
        listener?.onSuccess(name)
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        listener?.onError()
    }

    override fun progress(task: BaseDownloadTask?, done: Int, total: Int) {
        listener?.onProgress(done, total)
    }

    override fun paused(task: BaseDownloadTask?, done: Int, total: Int) {
    }

    override fun pending(task: BaseDownloadTask?, done: Int, total: Int) {
    }

    override fun warn(task: BaseDownloadTask?) {
    }
}
