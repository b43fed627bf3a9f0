/*
 * Wraps one FileDownloader task for a URL and republishes its listener callbacks through three
 * LiveData streams: the saved file path on completion, a NetworkError on failure, and a Progress
 * object on each state change. The constructor builds and configures the task but does not start
 * it. Callers register observers through the chainable observe methods, then call start.
 * getProgress reads byte counts from the downloader and falls back to its stored database record
 * when no live total is known.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.download

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.download.CustomComponentHolder
import com.liulishuo.filedownloader.model.ConnectionModel
import com.liulishuo.filedownloader.model.FileDownloadModel
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import unnamed.DownloadCall
import unnamed.FileNameHolder
import unnamed.KeyedTextHelper
import unnamed.UrlCodec

internal class DownloadCallImpl(url: String) : DownloadCall<FileNameHolder> {

    /**
     * Created once in init and reused by start, cancel, isDownloading and getProgress.
     */
    private val task: BaseDownloadTask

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
        task = FileDownloader.getImpl().create(url)
        // Progress callbacks fire at most 100 times and no more often than every 800 ms. The save
        // path is UrlCodec.encode of the URL, and setForceReDownload makes an existing file be
        // fetched again.
        task.addHeader(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
            .setCallbackProgressMinInterval(800)
            .setMinIntervalUpdateSpeed(1000)
            .setCallbackProgressTimes(100)
            .setPath(encode(url))
            .setForceReDownload(true)
            .setListener(object : FileDownloadListener() {
                // Every callback mutates and posts this one Progress instance, so observers
                // receive the same object each time. soFar and total keep their last values after
                // non-progress events. Because postValue hands off to the main thread, several
                // quick posts may reach observers only as the latest one.
                private val progress = Progress()

                // The failure is posted to the failure stream before state 4 goes to the progress
                // stream.
                override fun error(downloadTask: BaseDownloadTask, e: Throwable) {
                    failureLiveData.postValue(NetworkError(e))
                    progress.state = 4
                    progressLiveData.postValue(progress)
                }

                override fun paused(downloadTask: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    progress.state = 2
                    progressLiveData.postValue(progress)
                }

                override fun started(downloadTask: BaseDownloadTask) {
                    progress.state = 1
                    progressLiveData.postValue(progress)
                }

                // The target path is posted to the success stream before state 5 goes to the
                // progress stream.
                override fun completed(downloadTask: BaseDownloadTask) {
                    val targetFilePath = downloadTask.targetFilePath
                    val fileName = FileNameHolder(targetFilePath)
                    successLiveData.postValue(fileName)
                    progress.state = 5
                    progressLiveData.postValue(progress)
                }

                override fun progress(downloadTask: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    progress.state = 3
                    progress.soFar = soFarBytes
                    progress.total = totalBytes
                    progressLiveData.postValue(progress)
                }

                override fun pending(downloadTask: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    progress.state = 0
                    progressLiveData.postValue(progress)
                }

                // A warning is reported with the same state 0 as pending.
                override fun warn(downloadTask: BaseDownloadTask) {
                    progress.state = 0
                    progressLiveData.postValue(progress)
                }
            })
    }


    /**
     * Cancelling is done by pausing the task, so the progress stream sees state 2 from the paused
     * callback rather than a separate cancelled state.
     */
    override fun cancel() {
        task.pause()
    }

    /**
     * Each observe method returns this, so registrations can be chained before start. The forever
     * variants are not bound to a lifecycle and stay registered until removed.
     */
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

    /**
     * The isRunning guard keeps repeated calls from restarting a download already in progress.
     */
    fun start() {
        if (!task.isRunning) {
            task.start()
        }
    }

    fun isDownloading(): Boolean {
        return task.isRunning
    }

    /**
     * Returns a fraction of bytes received, for example 50 of 200 bytes gives 0.25.
     */
    fun getProgress(): Double {
        val downloadId = task.id

        val sofar: Long = FileDownloader.getImpl().getSoFar(downloadId)
        val total: Long = FileDownloader.getImpl().getTotal(downloadId)

        if (total != 0L) return sofar * 1.0 / total

        // Without a live total, fall back to the persisted download record
        val duo =
            CustomComponentHolder.getImpl().getDatabaseInstance()
        val downloadModel: FileDownloadModel? =
            duo.find(downloadId)

        // A missing record or a zero total yields 0.0 instead of dividing by zero.
        if (downloadModel == null || downloadModel.total == 0L)
            return 0.0

        val connectionCount = downloadModel.connectionCount
        // With one connection, the model's own soFar is used. With several,
        // ConnectionModel.getTotalOffset combines the stored connection rows. If the number of
        // rows differs from connectionCount, 0 is used.
        val finalSofar = if (connectionCount <= 1) {
            downloadModel.soFar
        } else {
            val connectionModels = duo.findConnectionModel(downloadId)
            if (connectionModels == null || connectionModels.size != connectionCount) {
                0L
            } else {
                ConnectionModel.getTotalOffset(connectionModels)
            }
        }

        return finalSofar.toDouble() / downloadModel.total
    }

    companion object {
        /**
         * init uses this to turn the URL into the save path. decode passes straight through to
         * UrlCodec.decode.
         */
        fun encode(url: String): String {
            return UrlCodec.encode(url)
        }

        fun decode(url: String): String {
            return UrlCodec.decode(url)
        }
    }
}
