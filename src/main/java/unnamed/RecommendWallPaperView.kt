/*
 * Callback view that receives the loaded recommended wallpapers, besides BaseCallback's methods.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface RecommendWallPaperView : BaseCallback {
    fun onRecommendLoaded(list: ArrayList<WallPaperBean>)
}
