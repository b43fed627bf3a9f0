package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import org.json.JSONObject

/**
 * Sets a 4D theme as the live wallpaper: whether the device takes live wallpapers, and the system
 * chooser that the user sets it in (its result comes back under the caller's request code).
 */
object SetWallpaperChecker {
    /** The theme being set: its list entry, its render settings, and the folder of its files. */
    class ThemeArgs(val mainJson: JSONObject, val extraJson: JSONObject, val folder: String)

    var pendingTheme: ThemeArgs? = null
        private set

    fun isEnabledFor(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER)

    fun showSetDialog(activity: Activity, requestCode: Int, args: ThemeArgs) {
        pendingTheme = args
        AppLifecycleTracker.setSkipAdOnResume()
        activity.startActivityForResult(Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), requestCode)
    }
}
