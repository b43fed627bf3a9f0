/*
 * Receives a wallpaper list with its keyword, and a state code that defaults to 0.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallpaperListView {
    fun showWallpapers(list: ArrayList<WallPaperBean>, keyword: String)
    fun showState(code: Int = 0)
}
