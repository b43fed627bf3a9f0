package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Wallpapers picked for the multi-wallpaper carousel. */
class WallpaperSelectEvent(val wallpapers: ArrayList<WallPaperBean>)
