package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A list page fed by HomeDataLoader.loadWallPapers; its pages take the list and the failure under these names. */
interface WallPaperListView : BaseCallback {
    fun setWallPapers(list: ArrayList<WallPaperBean>) = onWallpapersLoaded(list)
    fun onWallpapersLoaded(list: ArrayList<WallPaperBean>) = showWallpapers(list)
    fun showWallpapers(list: ArrayList<WallPaperBean>) {}
    fun onLoadError(code: Int) {}
    override fun handleError(code: Int) = onLoadError(code)
}
