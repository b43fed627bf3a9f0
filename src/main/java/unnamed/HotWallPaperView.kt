package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A page fed by HomePresenter.requestHotWallPapers; its pages take the list and the failure under these names. */
interface HotWallPaperView : BaseCallback {
    fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) = onDataLoaded(list)
    fun onDataLoaded(list: ArrayList<WallPaperBean>) {}
    fun onRefreshFailed(code: Int) {}
    fun onLoadError(code: Int) {}
    override fun handleError(code: Int) {
        onRefreshFailed(code)
        onLoadError(code)
    }
}
