/*
 * Callback through which a page receives a loaded wallpaper list.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface DecorateView : BaseCallback {
    fun onWallPapersLoaded(list: ArrayList<WallPaperBean>)
}
