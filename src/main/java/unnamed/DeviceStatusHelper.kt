package unnamed

import android.content.Context
import android.os.BatteryManager

/** The battery level that the widgets show, read from BatteryManager. */
object DeviceStatusHelper {
    private var lastLevel = 0

    fun getBatteryLevel(context: Context): Int {
        val manager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        lastLevel = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).coerceIn(0, 100)
        return lastLevel
    }

    /** The level of the last [getBatteryLevel] reading. */
    fun getBatteryPercent(): Int = lastLevel
}
