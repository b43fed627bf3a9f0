/*
 * Downloads the image and mask files of a GravityBean into the app cache with the FileDownloader
 * library, skipping files that already exist. It counts queued files, starts them as one parallel
 * queue, and reports success or failure through ElementGroupCallback. downloadGravityBean starts
 * the work; the error and completed callbacks finish it using currentBean and pendingCount.
 */
package unnamed

import android.text.TextUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.File

class GravityImageLoader(private val listener: ElementGroupCallback) : FileDownloadListener() {
    private var currentBean: GravityBean? = null

    // Number of queued files that have not finished downloading yet
    private var pendingCount = 0
    /**
     * Cache root path; downloadGravityBean extends it with the bean id and an underscore before
     * building any file path.
     */
    private var pathPrefix = WallPaperModuleHelper.getAppCacheRootPath()

    private val downloadRequests = ArrayList<BaseDownloadTask>()

    /**
     * A request is queued and counted only when the target file is missing, so existing files add
     * nothing to pendingCount.
     */
    private fun queueDownloadIfMissing(requests: ArrayList<BaseDownloadTask>, filePath: String, imageUrl: String, beanId: Int) {
        if (!File(filePath).exists()) {
            pendingCount++
            requests.add(FileDownloader.getImpl().create(imageUrl).setTag(beanId).setPath(filePath))
        }
    }

    /**
     * imgUrl must be non-null for every image entry, or `!!` throws. A mask is queued only when
     * maskUrl is non-empty.
     */
    private fun queueGravityImages(gravityBean: GravityBean) {
        gravityBean.imageGroup?.forEach {
            queueDownloadIfMissing(
                downloadRequests, pathPrefix + it.index + KeyedTextHelper.resolveText(""),
                it.imgUrl!!, gravityBean.id
            )

            if (!TextUtils.isEmpty(it.maskUrl)) {
                queueDownloadIfMissing(
                    downloadRequests, pathPrefix + it.index + KeyedTextHelper.resolveText("") ,
                    it.maskUrl!!, gravityBean.id
                )
            }
        }
    }

    /**
     * Every failed task reports the current bean's id as a failure, so several failures can report
     * more than once.
     */
    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        listener.onLoadFailed(currentBean!!.id)
    }

    /**
     * Once the count falls from 1 to 0, for example after the third of three queued files,
     * completion is reported exactly once.
     */
    override fun completed(task: BaseDownloadTask?) {
        pendingCount--
        if (pendingCount == 0) {
            listener.onLoadComplete(currentBean!!.id)
        }
    }

    /**
     * A null bean reports failure with id -1 and queues nothing.
     */
    fun downloadGravityBean(gravityBean: GravityBean?) {
        val isFinish = gravityBean == null
        if (isFinish) {
            listener.onLoadFailed(-1)
            return
        }

        currentBean = gravityBean
        val downloadManager = FileDownloadQueueSet(this)
        pathPrefix = pathPrefix + gravityBean!!.id + "_"
        queueGravityImages(gravityBean)
        // Downloads are queued together, with progress callbacks turned off and one automatic
        // retry. When every file is already cached, completion is reported at once with no
        // download.
        if (pendingCount > 0) {
            downloadManager.disableCallbackProgressTimes()
            downloadManager.setAutoRetryTimes(1)
            downloadManager.downloadTogether(downloadRequests)
            downloadManager.start()
        } else {
            listener.onLoadComplete(gravityBean.id)
        }
    }

    override fun warn(task: BaseDownloadTask?) {}

    override fun progress(task: BaseDownloadTask?, cur_bytes: Int, total_bytes: Int) {
    }

    override fun pending(task: BaseDownloadTask?, kbpsSpeed: Int, progressSpeed: Int) {}

    override fun paused(task: BaseDownloadTask?, survival_time: Int, error_code: Int) {
    }
}
