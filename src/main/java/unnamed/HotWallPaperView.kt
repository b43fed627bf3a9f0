package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface HotWallPaperView : BaseCallback {
    fun onWallPapersLoaded(list: ArrayList<WallPaperBean>)
}
