/*
 * Callback contract adding one method that receives the changed PopularRecommendBean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

interface PopularRecommendCallback : BaseCallback {

    fun onRecommendChanged(data: PopularRecommendBean)
}
