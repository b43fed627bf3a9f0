package com.dalritro.pipi.wallpaper.detail

import unnamed.DownloadCallbackAdapter
import unnamed.DownloadListener
import unnamed.DownloadTask

class DownloadHelperCallback3(private val listener: DownloadListener<String>?, private val name: String) : DownloadCallbackAdapter() {
    override fun onComplete(task: DownloadTask?) {
        listener?.onSuccess(name)
    }

    override fun onError(task: DownloadTask?, e: Throwable?) {
        listener?.onError()
    }

    override fun onProgress(task: DownloadTask?, done: Int, total: Int) {
        listener?.onProgress(done, total)
    }

    override fun onPause(task: DownloadTask?, done: Int, total: Int) {
    }

    override fun onStart(task: DownloadTask?, done: Int, total: Int) {
    }

    override fun onWarn(task: DownloadTask?) {
    }
}
