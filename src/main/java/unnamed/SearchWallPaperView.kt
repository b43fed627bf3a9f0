/*
 * Callback view that receives a search's wallpaper results, besides BaseCallback's methods.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface SearchWallPaperView : BaseCallback {
    fun onSearchResult(list: ArrayList<WallPaperBean>)
}
