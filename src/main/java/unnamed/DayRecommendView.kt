/*
 * Callback through which a page receives the loaded daily recommendation list.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean

interface DayRecommendView : BaseCallback {
    fun onDayRecommendLoaded(bean: DayRecommendListBean)
}
