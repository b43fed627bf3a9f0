/*
 * A page callback that receives a loaded wallpaper list, on top of BaseCallback.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface HomeWallPaperListView : BaseCallback {
    fun onWallPapersLoaded(list: ArrayList<WallPaperBean>)
}
