/*
 * update stores the items and resets the offset to 0; change moves the offset forward by two and
 * wraps to 0 past the end.
 */
package unnamed

/** 快捷入口小组件的数据：壁纸总数和当前这一批壁纸（“换一批”取下一批） */
object WidgetDataSource {
    private const val BATCH = 2
    private val all = ArrayList<WallpaperItem>()
    private var start = 0

    var count: Int = 0
        private set

    /** 当前这一批 */
    val list: ArrayList<WallpaperItem>
        get() = ArrayList(all.drop(start).take(BATCH))

    fun update(items: List<WallpaperItem>) {
        all.clear()
        all.addAll(items)
        count = items.size
        start = 0
    }

    /** 换一批 */
    fun change() {
        if (all.isEmpty()) return
        // With five items, start goes 0, 2, 4 and then back to 0, because 4 + 2 ≥ 5.
        start = if (start + BATCH >= all.size) 0 else start + BATCH
    }
}
