package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperService
import org.json.JSONObject

/**
 * Sets a 4D theme as the live wallpaper: whether the device takes live wallpapers; the theme saved for
 * [GravityWallpaperService], and the system's page that sets that service (its result comes back under
 * the caller's request code).
 */
object SetWallpaperChecker {
    /** The theme being set: its list entry, its render settings, and the folder of its files. */
    class ThemeArgs(val mainJson: JSONObject, val extraJson: JSONObject, val folder: String)

    private const val THEME_KEY = "gravity_wallpaper_theme"

    fun isEnabledFor(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER)

    fun showSetDialog(activity: Activity, requestCode: Int, args: ThemeArgs) {
        SPUtils.getInstance().put(THEME_KEY, JSONObject().put("main", args.mainJson).put("extra", args.extraJson).put("folder", args.folder).toString())
        AppLifecycleTracker.setSkipAdOnResume()
        activity.startActivityForResult(Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
            ComponentName(activity.application, GravityWallpaperService::class.java)), requestCode)
    }

    /** The theme last set, as the 4D wallpaper's engine draws it. */
    fun savedTheme(): ThemeArgs? = SPUtils.getInstance().getString(THEME_KEY, null)?.let {
        JSONObject(it).run { ThemeArgs(getJSONObject("main"), getJSONObject("extra"), getString("folder")) }
    }
}
