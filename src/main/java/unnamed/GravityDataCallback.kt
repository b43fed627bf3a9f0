/*
 * Callback that hands implementers the loaded list of gravity entries.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import java.util.ArrayList

interface GravityDataCallback : BaseCallback {
    /**
     * @param config 数据列表
     */
    fun onGravityDataLoaded(config: ArrayList<GravityBean>)
}
