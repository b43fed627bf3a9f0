/*
 * Copies wallpaper media into the device's shared gallery through MediaStore, and checks whether a
 * given name is already there. To save a wallpaper, the code reads its local file, or first
 * downloads it to that path with FileDownloader when the file is missing. The resulting stream
 * goes to the IO thread pool, which inserts a video or image row and copies the bytes into the Uri
 * that row returns. Download listeners connect the download step to the save step, and all
 * outcomes are reported through SaveCallback. The gallery check scans every video or image row and
 * compares each stored name with StringMatcher.
 */
package unnamed

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

object WallPaperMediaSaver {
  fun saveWallPaper(context: Context?, wallpaperBean: WallPaperBean, saveCallback: SaveCallback) {
    // Context must be non-null; the !! throws before anything is read or downloaded.
    val wallpaperFilePath = WallPaperModuleHelper.getWallpaperFilePath(context!!, wallpaperBean)
    val file = File(wallpaperFilePath)
    // An existing file skips the download. Its stream is saved through the video path, named as
    // the bean id followed by a resolved suffix.
    if (file.exists()) {
        try {
            saveStreamAsync(context, FileInputStream(file),
                wallpaperBean.id.toString() + KeyedTextHelper.resolveText(""), saveCallback)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    } else {
        // The download targets the same path, so WallPaperDownloadCallback can reopen the file by
        // that path once the download completes.
        FileDownloader.getImpl()
            .create(wallpaperBean.downloadUrl)
            .setPath(wallpaperFilePath)
            .setListener(WallPaperDownloadCallback(saveCallback,
                wallpaperFilePath, context, wallpaperBean))
            .start()
    }
    }

  /**
   * onProgress comes only from wallpaper downloads. onComplete comes from the IO thread after a
   * finished copy. onError comes either from a failed download or from an exception during the
   * copy.
   */
  interface SaveCallback {
    fun onProgress(current: Int, total: Int)
    fun onComplete()
    fun onError()
  }

  /**
   * Creates the image row that the stream is written into. It returns null when the insert fails,
   * and callers then stop without copying.
   */
  private fun insertImageToGallery(context: Context, fileName: String): Uri? {
    // 插入图片的元数据
    val values = ContentValues().apply {
      put(KeyedTextHelper.resolveText(""), fileName)
      // From Android Q on, the row gets only the relative Pictures directory. Earlier versions get
      // an absolute path under external storage that ends in the file name.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        put(KeyedTextHelper.resolveText(""),
            Environment.DIRECTORY_PICTURES)
      } else {
        val imagePath = Environment.getExternalStorageDirectory()
            .toString() + File.separator + Environment.DIRECTORY_PICTURES +
            File.separator + fileName
        put(KeyedTextHelper.resolveText(""),
            imagePath)
      }
    }

    val resolver: ContentResolver = context.contentResolver
    return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        values)
    }

  /**
   * Video counterpart of insertImageToGallery, using the Movies directory, the video table and one
   * extra resolved key/value pair.
   */
  private fun insertVideoToGallery(context: Context, fileName: String): Uri? {

    // 插入视频的元数据
    val values = ContentValues().apply {
      put(KeyedTextHelper.resolveText(""), fileName)
      put(KeyedTextHelper.resolveText(""),
          KeyedTextHelper.resolveText(""))
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        put(KeyedTextHelper.resolveText(""),
            Environment.DIRECTORY_MOVIES)
      } else {
        val imagePath = Environment.getExternalStorageDirectory()
            .toString() + File.separator + Environment.DIRECTORY_MOVIES +
            File.separator + fileName
        put(KeyedTextHelper.resolveText(""), imagePath)
      }
    }

    val resolver: ContentResolver = context.contentResolver
    return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        values)
    }

  /**
   * Returns the tail of path, starting at the last occurrence of a resolved separator and
   * including it. For example, with the separator at index 10 of a 15-character path, it returns
   * the last 5 characters. A null path, or a path without the separator (lastIndexOf gives -1, so
   * substring throws), yields an empty string.
   */
  private fun parseFileName(path: String?): String {
    try {
        val substring = path!!.substring(path.lastIndexOf(
                KeyedTextHelper.resolveText("")))
        Log.i(KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText("") + substring)
        return substring
    } catch (e: Exception) {
      e.printStackTrace()
    }

    return ""
    }

  /**
   * Listener for saveWallPaper downloads: it forwards progress and errors to saveCallback and, on
   * completion, saves the file at wallpaperFilePath through the video path.
   */
  private class WallPaperDownloadCallback(
    private val saveCallback: SaveCallback,
    private val wallpaperFilePath: String,
    private val context: Context,
    private val wallpaperBean: WallPaperBean) : FileDownloadListener() {
    override fun completed(task: BaseDownloadTask) {
      val file = File(wallpaperFilePath)
        if (file.exists()) {
            try {
                val fileInputStream = FileInputStream(file)
                WallPaperMediaSaver.saveStreamAsync(context, fileInputStream,
                    wallpaperBean.id.toString() + KeyedTextHelper.resolveText(""),
                    saveCallback)
            } catch (e: FileNotFoundException) {
              e.printStackTrace()
            }
        }
    }

    override fun error(task: BaseDownloadTask,
                                         throwable: Throwable) {
      saveCallback.onError()
    }

    /**
     * Pending, paused and warn events are ignored.
     */
    override fun pending(
      task: BaseDownloadTask,
      current: Int,
      total: Int
    ) {
    }

    override fun progress(task: BaseDownloadTask, current: Int, total: Int) {
      saveCallback.onProgress(current, total)
    }

    override fun paused(
      task: BaseDownloadTask,
      current: Int,
      total: Int
    ) {
    }

    override fun warn(task: BaseDownloadTask) {}
    }

  /**
   * 图片下载完成后保存到相册
   */
   class ImageDownloadCallback(private val path: String, private val context: Context, private val bean: WallPaperBean,
    private val saveCallback: SaveCallback) :
    FileDownloadListener() {
    /**
     * Saves the downloaded file as an image named from the bean id, a resolved infix and the tail
     * of wallpaperImg. The name uses wallpaperImg even when downloadWallPaperImage took the URL
     * from imageGroup.
     */
    override fun completed(task: BaseDownloadTask) {
      val file = File(path)
        if (file.exists()) {
            try {
                val fileInputStream = FileInputStream(file)
                WallPaperMediaSaver.saveStreamToGallery(context,
                    fileInputStream,
                    bean.id.toString() + KeyedTextHelper.resolveText("") +
                        WallPaperMediaSaver.parseFileName(bean.wallpaperImg), saveCallback)
            } catch (e: FileNotFoundException) {
              e.printStackTrace()
            }
        }
    }

    override fun error(task: BaseDownloadTask,
        throwable: Throwable) {
      saveCallback.onError()
        }

    override fun pending(
      task: BaseDownloadTask,
      current: Int,
      total: Int
    ) {
    }

    /**
     * Download progress is not forwarded for images, so saveCallback only sees completion or
     * error.
     */
    override fun progress(task: BaseDownloadTask, current: Int, total: Int) {
    }

    override fun paused(
      task: BaseDownloadTask,
      current: Int,
      total: Int
    ) {
    }

    override fun warn(task: BaseDownloadTask) {}
    }

   /**
    * Downloads the first imageGroup entry's image, or wallpaperImg when the group is null or
    * empty, into the cache directory, then saves it to the gallery through ImageDownloadCallback.
    */
   fun downloadWallPaperImage(context: Context?, bean: WallPaperBean,
                                     saveCallback: SaveCallback) {
    val wallpaperFilePath = WallPaperModuleHelper.getCacheSubPath(context!!)
        val imageGroup = bean.imageGroup
        val url: String? = if (imageGroup != null && imageGroup.size > 0) {
            // The !! throws if the first group entry is null.
            imageGroup[0]!!.img_url
        } else {
            bean.wallpaperImg
        }
        // For example, id 42 and a parsed tail T give <cache dir>/42T; a URL without the separator
        // gives <cache dir>/42.
        val path = wallpaperFilePath + File.separator + bean.id + parseFileName(url)
        FileDownloader.getImpl()
            .create(url)
            .setPath(path)
            .setListener(ImageDownloadCallback(path, context, bean, saveCallback))
            .start()
    }

  /**
   * 在IO线程中保存视频流到相册
   */
  private fun saveStreamAsync(context: Context?, videoStream: InputStream?,
    videoId: String, saveCallback: SaveCallback) {
    // The copy runs on the blankj IO pool, so saveCallback is invoked off the calling thread.
    ThreadUtils.getIoPool().submit {
      saveVideoToGallery(context, videoStream,
          videoId, saveCallback)
    }
  }

  /**
   * 保存视频流到相册
   *
   * @param context 上下文
   * @param videoStream 视频文件流
   * @param videoId 保存的文件名
   */
  private fun saveVideoToGallery(context: Context?,
      videoStream: InputStream?, videoId: String, saveCallback: SaveCallback) {
    // 参数校验
    if (context == null || videoStream == null ||
        TextUtils.isEmpty(videoId)) {
      // A missing context, stream or name returns here without invoking saveCallback.
      return

    }

    // 先插入到媒体库获取Uri
    val uri = insertVideoToGallery(context, videoId) ?: return

    // 保存视频流到指定的Uri
    try {
      // openOutputStream may return null; the !! below then throws inside the try, which reports
      // onError.
      val outputStream = context.contentResolver.openOutputStream(uri)

      // 写入视频流
      val buffer = ByteArray(1024)
      var bytesRead: Int
      // Copies in 1024-byte chunks until read returns -1, flushing each chunk; for example, a
      // 2500-byte file is usually written as 1024, 1024 and 452 bytes.
      do {
        bytesRead = videoStream.read(buffer)
        if (bytesRead != -1) {
          outputStream!!.write(buffer, 0, bytesRead)
          outputStream.flush()
        }
      } while (bytesRead != -1)

      videoStream.close()
      outputStream!!.close()
      // onComplete fires only after both streams are closed, so the gallery entry is fully written
      // by then.
      saveCallback.onComplete()
    } catch (e: Exception) {
      saveCallback.onError()
      Log.d(KeyedTextHelper.resolveText(""), e.localizedMessage)
    }

    }

  /**
   * 在IO线程中保存图片流到相册
   *
   * @param context 上下文
   * @param videoStream 图片文件流
   * @param videoId 保存的文件名
   */
  fun saveStreamToGallery(context: Context?, videoStream: InputStream?,
    videoId: String, saveCallback: SaveCallback) {
    // Public entry for saving an image stream; like saveStreamAsync, it runs the copy on the IO
    // pool.
    ThreadUtils.getIoPool().submit {
      saveImageToGallery(context, videoStream,
          videoId, saveCallback)
    }
  }

  /**
   * 保存图片流到相册
   *
   * @param context 上下文
   * @param videoStream 图片文件流
   * @param videoId 保存的文件名
   */
  private fun saveImageToGallery(context: Context?,
      videoStream: InputStream?, videoId: String, saveCallback: SaveCallback) {
    // 参数校验
    if (context == null || videoStream == null ||
        TextUtils.isEmpty(videoId)) {
      // Invalid arguments return without a callback, as in saveVideoToGallery.
      return

    }

    // 先插入到媒体库获取Uri
    val uri = insertImageToGallery(context, videoId) ?: return

    // 保存图片流到指定的Uri
    try {
      // Same chunked copy as saveVideoToGallery, targeting the Uri of the image row.
      val outputStream = context.contentResolver.openOutputStream(uri)

      // 写入图片流
      val buffer = ByteArray(1024)
      var bytesRead: Int
      do {
        bytesRead = videoStream.read(buffer)
        if (bytesRead != -1) {
          outputStream!!.write(buffer, 0, bytesRead)
          outputStream.flush()
        }
      } while (bytesRead != -1)

      videoStream.close()
      outputStream!!.close()
      saveCallback.onComplete()
    } catch (e: Exception) {
      saveCallback.onError()
      Log.d(KeyedTextHelper.resolveText(""), e.localizedMessage)
    }
    }

  /**
   * A type of 0 checks videos and 1 checks images; any other value returns false without querying.
   */
  fun isMediaSaved(context: Context, filename: String, type: Int): Boolean {
    return when (type) {
        0 -> {
            hasVideoInGallery(context, filename)
        }
        1 -> {
            hasImageInGallery(context, filename)
        }
        else -> {
            false
        }
    }
}

  /**
   * 检查相册中是否包含指定的视频
   *
   * @param context 应用上下文
   * @param filename 视频文件名
   * @return 是否包含该视频
   */
  private fun hasVideoInGallery(context: Context,
      filename: String): Boolean {
      // Queries every video row with no selection and scans them one by one, so cost grows with
      // library size. The first row accepted by StringMatcher.matchesName returns true.
      try {
          val cursor =
              context.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
          // The column name comes from KeyedTextHelper. A null cursor, or a column lookup that
          // fails in getString, ends in the catch and returns false.
          val columnIndex = cursor!!.getColumnIndex(KeyedTextHelper.resolveText(""))

          // 遍历Cursor检查文件名
          while (cursor.moveToNext()) {
              val existingFilename = cursor.getString(columnIndex)
              if (StringMatcher.matchesName(filename, existingFilename)
              ) {
                  // 文件名匹配
                  return true
              }
          }

          return false
      } catch (e: Exception) {
          e.printStackTrace()
      }
    return false
    }

  /**
   * Image counterpart of hasVideoInGallery, with the same full scan and the same false result on
   * failure.
   */
  private fun hasImageInGallery(context: Context, filename: String): Boolean {
      try {
          val cursor =
              context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
          val columnIndex =
              cursor!!.getColumnIndex(
                  KeyedTextHelper.resolveText(""))

          // 遍历Cursor检查文件名
          while (cursor.moveToNext()) {
              val existingFilename = cursor.getString(columnIndex)
              if (StringMatcher.matchesName(filename, existingFilename)) {
                  // 文件名匹配
                  return true
              }
          }

          return false
      } catch (e: Exception) {
          e.printStackTrace()
      }
    return false
    }

}
