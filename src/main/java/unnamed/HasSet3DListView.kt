package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** A list page fed by HomeDataLoader.loadGravities; its pages take the list and the failure under these names. */
interface HasSet3DListView : BaseCallback {
    fun setGravities(list: ArrayList<GravityBean>) {
        onDataLoaded(list)
        showList(list)
    }
    fun onDataLoaded(list: ArrayList<GravityBean>) {}
    fun showList(list: ArrayList<GravityBean>) {}
    fun onError(code: Int) {}
    fun onLoadError(code: Int) {}
    override fun handleError(code: Int) {
        onError(code)
        onLoadError(code)
    }
}
