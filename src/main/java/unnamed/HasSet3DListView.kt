package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

interface HasSet3DListView : BaseCallback {
    fun setGravities(list: ArrayList<GravityBean>)
}
