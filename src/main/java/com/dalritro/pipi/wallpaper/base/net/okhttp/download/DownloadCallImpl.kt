package com.dalritro.pipi.wallpaper.base.net.okhttp.download

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.liulishuo.filedownloader.model.FileDownloadModel
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import unnamed.ConnectionRecord
import unnamed.DownloadCall
import unnamed.DownloadComponentHolder
import unnamed.DownloadListener
import unnamed.DownloadManager
import unnamed.DownloadTask
import unnamed.FileNameHolder
import unnamed.KeyedTextHelper
import unnamed.UrlCodec

internal class DownloadCallImpl(url: String) : DownloadCall<FileNameHolder> {

    private val task: DownloadTask

    private val successLiveData by lazy {
        MutableLiveData<FileNameHolder>()
    }

    private val failureLiveData by lazy {
        MutableLiveData<NetworkError>()
    }

    private val progressLiveData by lazy {
        MutableLiveData<Progress>()
    }

    init {
        task = DownloadManager.getInstance().create(url)
        task.addHeader(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
            .setProgressMinInterval(800)
            .setSpeedUpdateInterval(1000)
            .setProgressCallbackTimes(100)
            .setPath(encode(url))
            .setForceRedownload(true)
            .setListener(object : DownloadListener {
                private val progress = Progress()

                override fun onError(downloadTask: DownloadTask, e: Throwable) {
                    failureLiveData.postValue(NetworkError(e))
                    progress.state = 4
                    progressLiveData.postValue(progress)
                }

                override fun onPaused(downloadTask: DownloadTask, soFarBytes: Long, totalBytes: Long) {
                    progress.state = 2
                    progressLiveData.postValue(progress)
                }

                override fun onStarted(downloadTask: DownloadTask) {
                    progress.state = 1
                    progressLiveData.postValue(progress)
                }

                override fun onCompleted(downloadTask: DownloadTask) {
                    val targetFilePath = downloadTask.targetFilePath
                    val fileName = FileNameHolder(targetFilePath)
                    successLiveData.postValue(fileName)
                    progress.state = 5
                    progressLiveData.postValue(progress)
                }

                override fun onProgress(downloadTask: DownloadTask, soFarBytes: Long, totalBytes: Long) {
                    progress.state = 3
                    progress.soFar = soFarBytes
                    progress.total = totalBytes
                    progressLiveData.postValue(progress)
                }

                override fun onPending(downloadTask: DownloadTask, soFarBytes: Long, totalBytes: Long) {
                    progress.state = 0
                    progressLiveData.postValue(progress)
                }

                override fun onWarn(downloadTask: DownloadTask) {
                    progress.state = 0
                    progressLiveData.postValue(progress)
                }
            })
    }


    override fun cancel() {
        task.pause()
    }

    override fun observeFailure(
        owner: LifecycleOwner,
        observer: Observer<NetworkError>
    ): DownloadCall<FileNameHolder> {
        failureLiveData.observe(owner, observer)
        return this
    }

    override fun observeFailureForever(observer: Observer<NetworkError>): DownloadCall<FileNameHolder> {
        failureLiveData.observeForever(observer)
        return this
    }

    override fun observeProgress(
        owner: LifecycleOwner,
        observer: NetworkObserver<Progress>
    ): DownloadCall<FileNameHolder> {
        progressLiveData.observe(owner, observer)
        return this
    }

    override fun observeProgressForever(observer: NetworkObserver<Progress>): DownloadCall<FileNameHolder> {
        progressLiveData.observeForever(observer)
        return this
    }

    override fun observeSuccess(
        owner: LifecycleOwner,
        observer: Observer<FileNameHolder>
    ): DownloadCall<FileNameHolder> {
        successLiveData.observe(owner, observer)
        return this
    }

    override fun observeSuccessForever(observer: Observer<FileNameHolder>): DownloadCall<FileNameHolder> {
        successLiveData.observeForever(observer)
        return this
    }

    fun start() {
        if (!task.isRunning) {
            task.start()
        }
    }

    fun isDownloading(): Boolean {
        return task.isRunning
    }

    fun getProgress(): Double {
        val downloadId = task.id

        val sofar: Long = DownloadManager.getInstance().getSoFar(downloadId)
        val total: Long = DownloadManager.getInstance().getTotal(downloadId)

        if (total != 0L) return sofar * 1.0 / total

        // Without a live total, fall back to the persisted download record
        val duo =
            DownloadComponentHolder.getInstance().getDatabase()
        val downloadModel: FileDownloadModel? =
            duo.find(downloadId)

        if (downloadModel == null || downloadModel.total == 0L)
            return 0.0

        val connectionCount = downloadModel.connectionCount
        val finalSofar = if (connectionCount <= 1) {
            downloadModel.soffar
        } else {
            val connectionModels = duo.findConnections(downloadId)
            if (connectionModels == null || connectionModels.size != connectionCount) {
                0L
            } else {
                ConnectionRecord.getTotalOffset(connectionModels)
            }
        }

        return finalSofar.toDouble() / downloadModel.total
    }

    companion object {
        fun encode(url: String): String {
            return UrlCodec.encode(url)
        }

        fun decode(url: String): String {
            return UrlCodec.decode(url)
        }
    }
}
