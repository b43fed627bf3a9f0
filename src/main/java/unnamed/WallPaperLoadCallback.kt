/*
 * Callback that receives the list of loaded wallpaper beans.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperLoadCallback :
    BaseCallback {
    fun onWallPapersLoaded(beans: ArrayList<WallPaperBean>)
}
