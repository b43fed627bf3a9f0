package unnamed

import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo

/** Keeps the latest time-widget content that OperationScheduler fetched, for the time widgets to show. */
object TimeWidgetsManager {
    var info: TimeWidgetsInfo? = null
        private set

    fun setTimeWidgetsInfo(info: TimeWidgetsInfo) {
        this.info = info
    }
}
