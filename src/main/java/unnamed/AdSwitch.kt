package unnamed

import android.app.Activity
import android.app.Application

/** The SDK switches the ad code and the launcher ask for: answered by SdkManager. */
object AdSwitch {
    @JvmStatic
    fun getApplication(): Application = SdkManager.getApplication()

    @JvmStatic
    fun isConfigEnabled(): Boolean = SdkManager.isConfigEnabled()

    @JvmStatic
    fun isDebugEnabled(): Boolean = SdkManager.isDebugEnabled()

    /** Tells [callback] whether the SDK is initialised, and calls onReady when it is. */
    @JvmStatic
    fun waitUntilReady(activity: Activity, callback: ReadyCallback) {
        val ready = SdkManager.isReady()
        callback.onCheck(ready)
        if (ready) callback.onReady()
    }
}
