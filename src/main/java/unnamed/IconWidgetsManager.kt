package unnamed

import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo

/** Keeps the latest icon time-widget content that OperationScheduler fetched, for the icon widgets to show. */
object IconWidgetsManager {
    var info: TimeWidgetsInfo? = null
        private set

    fun setTimeWidgetsInfo(info: TimeWidgetsInfo) {
        this.info = info
    }
}
