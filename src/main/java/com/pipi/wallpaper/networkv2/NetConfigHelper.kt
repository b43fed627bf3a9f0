package com.pipi.wallpaper.networkv2

import android.app.Application
import unnamed.AdChannelHolder

/**
 * Setup of the second HTTP layer (drake Net, used by the QR-code list): its host is the same
 * content-server URL as the app's API client ([AdChannelHolder.getUrl]).
 */
object NetConfigHelper {

    /** Host for relative request paths; set by [init]. */
    @JvmStatic
    var host: String = ""
        private set

    @JvmStatic
    fun init(app: Application) {
        host = AdChannelHolder.getUrl()
    }
}
