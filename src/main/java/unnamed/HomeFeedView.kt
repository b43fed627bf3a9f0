/*
 * Page callbacks for the home feed: the loaded wallpaper list, and the day's recommendation, which
 * may be null.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface HomeFeedView : BaseCallback {
    fun onFeedLoaded(list: ArrayList<WallPaperBean>)
    fun onRecommendInfoLoaded(info: HomeDayRecommendInfo?)
}
