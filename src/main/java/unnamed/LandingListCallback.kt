/*
 * Callback that hands back a loaded list of LandingBean objects.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

interface LandingListCallback : BaseCallback {
    fun onLandingBeansLoaded(beans: ArrayList<LandingBean>)
}
