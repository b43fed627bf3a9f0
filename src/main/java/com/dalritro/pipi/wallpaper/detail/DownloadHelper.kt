package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import kotlin.jvm.internal.Ref
import unnamed.DownloadListener
import java.util.LinkedList

/**
 * Downloads with FileDownloader: a wallpaper into its file for a set or a save, a url into a given
 * path, and one at a time the videos the detail pages show, into their cache files.
 */
object DownloadHelper {

    /** Wallpapers whose cache download is queued or done. */
    val downloadingIds = HashSet<Int>()
    private val queue = LinkedList<WallPaperBean>()
    private var context: Context? = null
    private var running = false

    fun init(context: Context) {
        this.context = context.applicationContext
        FileDownloader.setup(context.applicationContext)
    }

    fun download(context: Context, bean: WallPaperBean, listener: DownloadListener<WallPaperBean>?) {
        val url = bean.downloadUrl?.takeIf { it.isNotEmpty() } ?: bean.wallpaperImg
        val name = Ref.ObjectRef<String>().apply { element = "download" }
        start(url, WallPaperModuleHelper.getWallpaperFilePath(context, bean), DownloadHelperCallback2(name, bean, listener)) {
            listener?.onError()
        }
    }

    fun download(context: Context, bean: WallPaperBean, onDownloaded: (WallPaperBean) -> Unit, requestCode: Int) {
        download(context, bean, object : DownloadListener<WallPaperBean> {
            override fun onSuccess(data: WallPaperBean) = onDownloaded(data)
        })
    }

    fun download(url: String?, path: String, listener: DownloadListener<String>?) {
        start(url, path, DownloadHelperCallback3(listener, path)) { listener?.onError() }
    }

    /** Queues the video of a detail page into its cache file. */
    fun startDownload(bean: WallPaperBean) {
        if (!downloadingIds.add(bean.id)) return
        queue.add(bean)
        if (!running) startNext()
    }

    fun startNext() {
        val bean = queue.poll()
        val context = context
        running = bean != null && context != null
        if (bean == null || context == null) return
        val url = bean.videoUrl?.takeIf { it.isNotEmpty() } ?: bean.downloadUrl
        val ref = Ref.ObjectRef<WallPaperBean>().apply { element = bean }
        start(url, WallPaperModuleHelper.getWallpaperCachePath(context, bean), DownloadHelperCallback1(ref)) {
            downloadingIds.remove(bean.id)
            startNext()
        }
    }

    /** After the cache was emptied: stop the queue and forget what was cached. */
    fun clearDownloads() {
        queue.clear()
        downloadingIds.clear()
        running = false
        if (context != null) FileDownloader.getImpl().pauseAll()
    }

    private fun start(url: String?, path: String, callback: FileDownloadListener, onNoUrl: () -> Unit) {
        if (url.isNullOrEmpty()) {
            onNoUrl()
            return
        }
        FileDownloader.getImpl().create(url).setPath(path).setListener(callback).start()
    }
}
