package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A list page fed by HomeDataLoader.loadWallPapersByType: a page of wallpapers, or a failed request. */
interface WallPaperTypeView : BaseCallback {
    fun onWallpapersLoaded(list: ArrayList<WallPaperBean>) = onDataLoaded(list)
    fun onDataLoaded(list: ArrayList<WallPaperBean>) {}
    fun onLoadFailed(code: Int) {}
    override fun handleError(code: Int) = onLoadFailed(code)
}
