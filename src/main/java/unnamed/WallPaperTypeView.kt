package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperTypeView : BaseCallback {
    fun setWallPapers(list: ArrayList<WallPaperBean>)
}
