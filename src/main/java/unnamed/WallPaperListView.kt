package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperListView : BaseCallback {
    fun setWallPapers(list: ArrayList<WallPaperBean>)
}
