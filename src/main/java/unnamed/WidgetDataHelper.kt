/*
 * start replaces any running Timer with one that asks for 20 wallpapers at once and then every
 * hour (3,600,000 ms); each answer goes into WidgetDataSource, then a refresh of all widgets is
 * posted to the main thread.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.Timer
import java.util.TimerTask

/** 小组件数据服务的工作：定时拉取壁纸给快捷入口小组件，拉到后刷新桌面上的小组件 */
class WidgetDataHelper {
    private var timer: Timer? = null
    private val requester = WallpaperRequester().apply {
        setWallPaperListener(object : WallpaperListView {
            override fun showWallpapers(list: ArrayList<WallPaperBean>, keyword: String) {
                WidgetDataSource.update(list.map { WallpaperItem(it.previewImage ?: it.wallpaperImg) })
                // The refresh is posted only after update has run, so the widgets read the new
                // batch.
                MainThreadScheduler.postDelayed({ WidgetStore.refreshAll() }, 0)
            }

            override fun showState(code: Int) {}
        })
    }

    fun start() {
        // Cancelling first means that calling start twice never leaves two timers requesting.
        stop()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    requester.requestWallPapers("", 0, pageSize = 20)
                }
            }, 0L, REFRESH_MILLIS)
        }
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }

    companion object {
        private const val REFRESH_MILLIS = 3600_000L
    }
}
