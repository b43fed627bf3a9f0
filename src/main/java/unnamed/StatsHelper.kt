package unnamed

import android.content.Context
import android.os.Build

/** The app's own figures for the report headers: version name and code, the ROM's build string, the session id. */
object StatsHelper {
    fun getVersionName(context: Context): String = PackageHelper.getVersionName(context, context.packageName) ?: ""

    fun getVersionCode(context: Context): Int = PackageHelper.getVersionCode(context, context.packageName)

    fun getSystemInfo(): String = Build.DISPLAY ?: ""

    fun getSessionId(): String = SeedProvider.getSessionId()
}
