package unnamed

import com.blankj.utilcode.util.Utils
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder

/** Maps a download url to its file in the app's cache folder (the url, encoded, is the file's name) and back. */
object UrlCodec {
    @JvmStatic
    fun encode(url: String): String {
        return File(Utils.getApp().cacheDir, URLEncoder.encode(url, "UTF-8")).absolutePath
    }

    @JvmStatic
    fun decode(path: String): String {
        return URLDecoder.decode(File(path).name, "UTF-8")
    }
}
