package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The wallpapers a list hands to the detail pager, and the one that was tapped. */
class PreviewArgs(list: List<WallPaperBean>, val position: Int) {
    val list: ArrayList<WallPaperBean> = ArrayList(list)
}
