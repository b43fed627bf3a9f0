package unnamed

/**
 * Hears how a download of [com.dalritro.pipi.wallpaper.detail.DownloadHelper] goes. The helper calls
 * [onProgress], [onSuccess] and [onError]; the pages override the same events under other names, and
 * each name hands on to the next one.
 */
interface DownloadListener<T> {
    fun onProgress(progress: Int, total: Int) {}

    fun onSuccess(data: T) = onComplete(data)
    fun onComplete(item: T) = onDownloadSuccess(item)
    fun onDownloadSuccess(t: T) {}

    fun onError() = onFailure()
    fun onFailure() = onFail()
    fun onFail() = onFailed()
    fun onFailed() = onDownloadFailed()
    fun onDownloadFailed() {}
}
