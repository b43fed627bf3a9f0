/*
 * Callback contract that hands a LandingBean to whoever implements onLanding.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

interface LandingListener : BaseCallback {
    fun onLanding(data: LandingBean)
}
