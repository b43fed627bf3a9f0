/*
 * Downloads a list of image items to local files with FileDownloader, then copies every item's
 * local file into the shared MediaStore images collection and reports completion through a
 * callback. startDownloads queues only the items whose local file is missing, and the listener's
 * completed handler counts down mLoadedCount. When that count reaches zero, or when nothing needed
 * downloading, insertAllImages opens each local file and submits a copy task to the IO thread
 * pool. Each copy task inserts a MediaStore row, streams bytes into it and reports 200 or 500 to a
 * shared counter, and once all items have reported, mCallback receives 200 on the main thread. The
 * companion builders produce DownloadItem lists whose paths lie under the external cache directory
 * and are keyed by theme id.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import unnamed.AppStateManager
import unnamed.Callback3
import unnamed.DownloadItem
import unnamed.KeyedTextHelper

/**
 * mDatas holds each item's url, local path and display name; the only value mCallback is ever
 * given is 200, after every item's copy attempt has reported back.
 */
class ThemeDownloadHelper(var mDatas: ArrayList<DownloadItem>,
                          var mCallback: Callback3<Int>) {

    /**
     * Number of queued downloads still unfinished; startDownloads sets it and completed decrements
     * it.
     */
    var mLoadedCount: Int = 0

    /**
     * 下载监听
     */
    private val mDownloadListener: FileDownloadListener
        get() = object : FileDownloadListener() {

        override fun pending(task: BaseDownloadTask?, percentage: Int, byteComput: Int) {
        }

        override fun progress(task: BaseDownloadTask?, current: Int, total: Int) {
        }

        override fun paused(task: BaseDownloadTask?, needTime: Int, bytes: Int) {
        }

        // A failed task reports an event and leaves mLoadedCount unchanged.
        override fun error(task: BaseDownloadTask?, t: Throwable?) {
            AppStateManager.instance.reportAdEvent()
        }

        // Runs once per finished task; with three queued tasks the count goes 3, 2, 1, 0 and only
        // the third completion calls insertAllImages.
        override fun completed(task: BaseDownloadTask?) {
            Tag.logWithTag(KeyedTextHelper.resolveText("") + task?.url)
            //统计下载完毕的数量
            mLoadedCount--
            //当mLoadedCount减到0的时候，开始插入图片到系统媒体库中
            if (mLoadedCount == 0) {
                Tag.logWithTag(KeyedTextHelper.resolveText(""))
                insertAllImages()
            }
        }

        override fun warn(task: BaseDownloadTask?) {
        }
    }

    /**
     * 插入图片到MediaStore中
     */
    private fun insertImageToMediaStore(fileName: String): Uri? {
        // If MainApplication has no cached instance, context is null and the method returns null,
        // which submitCopyTask treats as failure.
        val context : Context? = MainApplication.cachedInstance?.applicationContext

        val values = ContentValues()
        values.put(KeyedTextHelper.resolveText(""), fileName)
        // From Android 10 the Pictures directory name is stored; below it a full path such as
        // externalStorage/Pictures/fileName is stored instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 大于等于android10的版本
            values.put(KeyedTextHelper.resolveText(""), Environment.DIRECTORY_PICTURES)
        } else {
            // 小于android10
            val imagePath: String = "${Environment.getExternalStorageDirectory()}${File.separator}${Environment.DIRECTORY_PICTURES}${File.separator}$fileName"
            values.put(KeyedTextHelper.resolveText(""), imagePath)
        }
        // Returns the new row's Uri, or null when there is no context or the insert yields none.
        return context?.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

    }

    /**
     * 插入所有图片到系统媒体库
     */
    private fun insertAllImages() {
        // Local counter captured by callBack and shared by every copy task started in this call.
        var mInsertFinishCount = 0
        val callBack = object: Callback3<Int> {
            override fun call(code: Int) {
                mInsertFinishCount ++
                Tag.logWithTag(KeyedTextHelper.resolveText("") + mInsertFinishCount + KeyedTextHelper.resolveText("") + mDatas.size)
                // Failures (500) count as well, so with four items and one failed copy the counter
                // still reaches 4 and mCallback gets 200.
                if (mInsertFinishCount >= mDatas.size){
                    postToMain {
                        //广告
                        AppStateManager.instance.reportAdEvent()
                        mCallback.call(200)
                    }
                }
            }
        }
        for (item in mDatas) {
            // The file is opened on the calling thread; a missing path throws here before that
            // item's task is submitted.
            val `is` = FileInputStream(item.path)
            val name = item.name
            submitCopyTask(`is`, name, callBack)
        }
    }

    /**
     * The copy runs on ThreadUtils' IO pool, so callBack is invoked from a pool thread, not the
     * caller's.
     */
    private fun submitCopyTask(`is`: InputStream, name: String, callBack: Callback3<Int>) {
        //启动一个子线程来做复制IO操作
        val context : Context? = MainApplication.cachedInstance?.applicationContext
        ThreadUtils.getIoPool().submit(Runnable {
            // Every early exit reports 500 so the completion counter still advances.
            if (context == null || `is` == null || TextUtils.isEmpty(name)) {
                callBack.call(500)
                return@Runnable
            }
            // A MediaStore row has to exist before its Uri can be opened for writing.
            var uri = insertImageToMediaStore(name)
            if (uri == null) {
                callBack.call(500)
                return@Runnable
            }
            try {
                val os: OutputStream? = context.contentResolver.openOutputStream(uri)
                // Copies in 1024-byte chunks until read returns -1; a 2500-byte file takes writes
                // of 1024, 1024 and 452 bytes.
                val buffer = ByteArray(1024)
                var len: Int
                loop@ do {
                    len = `is`.read(buffer)
                    when (len) {
                        -1 -> {
                            break@loop
                        }
                        else -> {
                            os!!.write(buffer, 0, len)
                            os.flush()
                        }
                    }
                } while (len != -1)
                `is`.close()
                os!!.close()
                callBack.call(200)
            }catch (e: Exception) {
                // Any exception while opening, reading or writing reports 500.
                callBack.call(500)
            }
        })
    }

    /**
     * 过滤出所有需要下载的图片
     */
    private fun filterImageUrls(datas: ArrayList<DownloadItem>): ArrayList<BaseDownloadTask> {
        val tasks : ArrayList<BaseDownloadTask> = arrayListOf()

        for (item in datas) {
            val url = item.url
            val localPath = item.path
            val imageFile = File(localPath)
            // Only items whose local file is absent become tasks, so images already cached are not
            // fetched again.
            if (!imageFile.exists()) {
                //需要下载该图片
                val task = FileDownloader.getImpl()
                        .create(url)
                        .setPath(localPath)
                tasks.add(task)
            }
        }
        return tasks
    }

    /**
     * 开启图片下载
     */
    fun startDownloads() {
        val imageUrls = filterImageUrls(mDatas)
        Tag.logWithTag(KeyedTextHelper.resolveText("") + imageUrls.size)
        // When every file already exists, the queue is skipped and insertion starts at once.
        if (imageUrls.size <= 0) {
            insertAllImages()
            return
        }
        AppStateManager.instance.reportDownloadStart(KeyedTextHelper.resolveText(""))
        // Set before the queue starts so completed counts down from the exact number of tasks.
        mLoadedCount = imageUrls.size

        val queue = FileDownloadQueueSet(mDownloadListener)
        // Progress callbacks are turned off, each task gets one automatic retry, and
        // downloadTogether runs the tasks in parallel rather than in sequence.
        queue.disableCallbackProgressTimes()
        queue.setAutoRetryTimes(1)
        queue.downloadTogether(imageUrls)
        queue.start()
    }


    companion object {

        /**
         * 构建应用图标的下载项
         */
        fun buildDownloadItems(context: Context, appIcons: ArrayList<AppInfoBean>, themeBean: ThemeBean): ArrayList<DownloadItem> {
            val downloads: ArrayList<DownloadItem> = arrayListOf()

            // The predicate always returns false, so find visits every icon and its result is
            // discarded; it serves only as a loop.
            appIcons.find {
                val externalBasePath = context.externalCacheDir?.absolutePath
                // Path is externalCacheDir, two resolved segments, the theme id, then label plus
                // suffix; a null cache dir is interpolated as the text "null".
                var coverPath = "${externalBasePath}${File.separator}${KeyedTextHelper.resolveText("")}${File.separator}${KeyedTextHelper.resolveText("")}"
                coverPath = "${coverPath}${themeBean.id}${File.separator}${it.label}${KeyedTextHelper.resolveText("")}"
                // 封面图片网络地址 本地路径 名称
                val dload = DownloadItem(it.url ?: "", coverPath, "${themeBean.id}_${it.label}${KeyedTextHelper.resolveText("")}")
                downloads.add(dload)
                false
            }

            return downloads
        }

        /**
         * 构建主题组件封面与壁纸的下载项
         */
        fun buildThemeItems(context: Context, themeBean: ThemeBean) : ArrayList<DownloadItem> {
            val dloads: ArrayList<DownloadItem> = arrayListOf()

            // A null widgets list adds no cover items; a null wps list likewise adds no wallpapers
            // below.
            themeBean.widgets?.find {
                val externalBasePath = context.externalCacheDir?.absolutePath
                var coverPath = "${externalBasePath}${File.separator}${KeyedTextHelper.resolveText("")}${File.separator}${KeyedTextHelper.resolveText("")}"
                coverPath = "${coverPath}${themeBean.id}${File.separator}${it.name}${KeyedTextHelper.resolveText("")}"
                // 封面图片网络地址 本地路径 名称
                val dload = DownloadItem(it.coverUrl ?: "", coverPath, "${themeBean.id}_${it.name}${KeyedTextHelper.resolveText("")}")
                dloads.add(dload)
                false
            }

            themeBean.wps?.find {
                val externalBasePath = context.externalCacheDir?.absolutePath
                var wpPath = "${externalBasePath}${File.separator}${KeyedTextHelper.resolveText("")}${File.separator}${KeyedTextHelper.resolveText("")}"
                wpPath = "${wpPath}${themeBean.id}${File.separator}${it.wpId}${KeyedTextHelper.resolveText("")}"
                // 壁纸网络地址 本地路径 名称
                val dload = DownloadItem(it.wpUrl, wpPath, "${themeBean.id}_${it.wpId}${KeyedTextHelper.resolveText("")}")
                dloads.add(dload)
                false
            }

            return dloads
        }
    }
}
