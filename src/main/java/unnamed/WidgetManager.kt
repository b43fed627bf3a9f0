package unnamed

import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

/** The widget service's one-second timer: once a minute the widgets re-read the device status. */
object WidgetManager {
    fun onTimerTick(tick: Int) {
        if (tick % 60 == 0) {
            NewAppWidgetManager.refreshDeviceStatus()
        }
    }
}
