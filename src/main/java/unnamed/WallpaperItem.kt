package unnamed

/** 快捷入口小组件里显示的一张壁纸 */
data class WallpaperItem(val imgUrl: String)
