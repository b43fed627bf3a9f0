package unnamed

import android.content.Context
import android.net.Uri

/**
 * Upload target of the make pages: [buildFilePath] gives the URL that [WallpaperUploader] PUTs a
 * made wallpaper to, on the content server ([AdChannelHolder.getUrl]).
 */
object AppInitializer2 {

    /** nothing to prepare: the server address is read from [AdChannelHolder] when a URL is built */
    @Suppress("UNUSED_PARAMETER")
    fun initialize(context: Context) {}

    /** the PUT address of [fileName]; [contentType] (its MIME type) goes with the PUT itself */
    @Suppress("UNUSED_PARAMETER")
    fun buildFilePath(contentType: String, context: Context, fileName: String): String =
        AdChannelHolder.getUrl() + "upload/" + Uri.encode(fileName)
}
