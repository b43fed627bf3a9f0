package unnamed

/** Result of [WallpaperUploader.upload]: the file and its report were sent, or sending failed. */
interface UploadCallback {
    fun onSuccess()
    fun onFailure()
}
