package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import java.lang.ref.WeakReference

/**
 * Holds the app's network configuration ([AdConfig], set by MainApplication.setupNetConfig()),
 * the application and the activity that has the window focus. [getUrl] is the one place the
 * content server's base URL is read from.
 */
class AdChannelHolder {

    fun isDebugMode() = Companion.isDebugMode()

    companion object {
        private var config: AdConfig = AdConfig.Builder().build()
        private var app: Application? = null
        private var focused: WeakReference<Activity>? = null
        private var userIdValue: String = ""
        private var tokenValue: String = ""

        val instance = AdChannelHolder()

        fun setConfig(application: Application, adConfig: AdConfig) {
            app = application
            config = adConfig
            if (tokenValue.isEmpty()) tokenValue = adConfig.token
        }

        /** Base URL of the content server, ending with '/'; "" before setConfig or when unset. */
        fun getUrl(): String = config.url.let { if (it.isEmpty() || it.endsWith("/")) it else "$it/" }

        fun getChannel(): String = config.channel

        @get:JvmName("channelValue")
        val channel: String get() = config.channel

        fun channel(): String = config.channel

        fun getChannelId(): String = config.channel

        @get:JvmName("channelIdValue")
        val channelId: String get() = config.channel

        fun getProductCode(): String = config.type.toString()

        fun getAppVariant(): String = config.type.toString()

        fun getAppKey(): String = config.key

        @get:JvmName("appKeyValue")
        val appKey: String get() = config.key

        val pushSecret: String get() = config.key

        fun getUserId(): String = userIdValue

        fun setUserId(userId: String?) {
            userIdValue = userId ?: ""
        }

        fun setToken(token: String?) {
            tokenValue = token ?: ""
        }

        fun getToken(): String = tokenValue

        fun getApplication(): Application = app!!

        @get:JvmName("applicationValue")
        val application: Application get() = app!!

        fun getContext(): Context = app!!.applicationContext

        @get:JvmName("contextValue")
        val context: Context get() = app!!.applicationContext

        val appContext: Context get() = app!!.applicationContext

        /** The activity that last got the window focus, else the application. */
        val currentActivity: Context get() = focused?.get() ?: app!!

        val appId: String get() = app?.packageName ?: ""

        val appVersion: String
            get() = app?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName } ?: ""

        val agreementUrl: String get() = getUrl() + "web/agreement"

        val policyUrl: String get() = getUrl() + "web/policy"

        fun onWindowFocus(activity: Activity) {
            focused = WeakReference(activity)
        }

        fun onActivityFocused(activity: Activity) = onWindowFocus(activity)

        /** Release build: no debug logging, debug pages or debug switches. */
        fun isEnabled() = false

        fun isDebug() = false

        fun isDebugMode() = false

        fun getDebugMode() = false

        fun isDebugEnabled() = false

        val logEnabled: Boolean get() = false

        fun isChannelEnabled() = false

        val isAdChannelValid: Boolean get() = false

        /** Request bodies go out as plain JSON (the local server reads them so). */
        fun isPlainMode() = true
    }
}
