package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * Holds the page index and the wallpapers of a wallpaper list.
 */
class WallPaperListState {

        /**
         * The page index.
         */
        var pageIndex: Int = 0

        var wallPapers: ArrayList<WallPaperBean> = arrayListOf<WallPaperBean>()
}
