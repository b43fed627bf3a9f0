/*
 * Pairs each non-empty picture url with its TouchWallpaperManager cache path, lets
 * ElementGroupLoader fetch them, and turns its result into the callback's success or failure for
 * this bean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean

/** Gets a touch wallpaper's pictures (cover and background) onto the device, then tells [callback]. */
class TouchWallpaperLoader(
    private val bean: TouchWallpaperBean,
    private val callback: PayCallback<TouchWallpaperBean, TouchWallpaperBean>
) {
    fun load() {
        // An empty url is dropped, so a bean with both urls empty hands ElementGroupLoader an
        // empty list.
        val files = listOf(
            bean.coverUrl to TouchWallpaperManager.cachePath(bean.id),
            bean.bgUrl to TouchWallpaperManager.cacheFilePath(bean.id)
        ).filter { it.first.isNotEmpty() }
        // The id 0 plays no part here: both results report the bean this loader holds.
        ElementGroupLoader(0, object : ElementGroupCallback {
            override fun onLoadComplete(id: Int) = callback.onSuccess(bean)
            override fun onLoadFailed(id: Int) = callback.onFailure(bean)
        }).fetch(files)
    }
}
