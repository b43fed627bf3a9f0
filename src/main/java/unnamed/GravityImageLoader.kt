package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.File

class GravityImageLoader(private val listener: ElementGroupCallback) : DownloadListener() {
    private var currentBean: GravityBean? = null

    // Number of queued files that have not finished downloading yet
    private var pendingCount = 0
    private var pathPrefix = WallPaperModuleHelper.getAppCacheRootPath()

    private val downloadRequests = ArrayList<DownloadTask>()

    private fun queueDownloadIfMissing(requests: ArrayList<DownloadTask>, filePath: String, imageUrl: String, beanId: Int) {
        if (!File(filePath).exists()) {
            pendingCount++
            requests.add(Downloader.getInstance().create(imageUrl).setTag(beanId).setPath(filePath))
        }
    }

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

    override fun onFailure(task: DownloadTask?, e: Throwable?) {
        listener.onLoadFailed(currentBean!!.id)
    }

    override fun onDownloadComplete(task: DownloadTask?) {
        pendingCount--
        if (pendingCount == 0) {
            listener.onLoadComplete(currentBean!!.id)
        }
    }

    fun downloadGravityBean(gravityBean: GravityBean?) {
        val isFinish = gravityBean == null
        if (isFinish) {
            listener.onLoadFailed(-1)
            return
        }

        currentBean = gravityBean
        val downloadManager = DownloadQueueSet(this)
        pathPrefix = pathPrefix + gravityBean!!.id + "_"
        queueGravityImages(gravityBean)
        if (pendingCount > 0) {
            downloadManager.disableProgressCallbacks()
            downloadManager.setAutoRetryTimes(1)
            downloadManager.downloadTogether(downloadRequests)
            downloadManager.start()
        } else {
            listener.onLoadComplete(gravityBean.id)
        }
    }

    override fun onCancel(task: DownloadTask?) {}

    override fun onProgress(task: DownloadTask?, cur_bytes: Int, total_bytes: Int) {
    }

    override fun onSpeedUpdate(task: DownloadTask?, kbpsSpeed: Int, progressSpeed: Int) {}

    override fun onPause(task: DownloadTask?, survival_time: Int, error_code: Int) {
    }
}
