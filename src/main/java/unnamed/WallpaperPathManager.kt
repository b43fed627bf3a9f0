/*
 * Builds cache file paths for the home and lock wallpapers, saves their names through
 * BitmapUtils.spUtils, and checks whether this app's MagicService is the live wallpaper. Call
 * setWallpaperNames or setLockName before the preview getters, which return in-memory paths under
 * a non-null assertion.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

object WallpaperPathManager {
    private var homePath: String? = null
    private var homeName: String? = null
    private var lockPath: String? = null
    private var lockName: String? = null

    private fun updateHomePath(name: String) {
        homeName = name
        // Home files sit under the media cache path, while lock files use the child cache path.
        homePath = StringBuffer(WallPaperModuleHelper.getAppCacheMediaPath())
            .append(name)
            .append(KeyedTextHelper.resolveText(""))
            .toString()
    }

    fun setWallpaperNames(homeName: String, lockName: String) {
        updateHomePath(homeName)
        setLockName(lockName)
    }

    fun setLockName(name: String) {
        lockName = name
        lockPath = StringBuffer(WallPaperModuleHelper.getAppCacheChildPath())
            .append(name)
            .append(KeyedTextHelper.resolveText(""))
            .toString()
    }

    // Outside preview, a name saved in storage takes precedence over the in-memory path.
    fun getLockPath(showType: ShowType): String {
        // Preview never reads storage, so a lockPath that was never set throws
        // NullPointerException here.
        if (showType == ShowType.preview) return lockPath!!
        val name = BitmapUtils.spUtils.getString(KeyedTextHelper.resolveText(""))
        // A null or empty saved name falls back to the in-memory path, which must then already be
        // set.
        return if (TextUtils.isEmpty(name)) lockPath!!
        else StringBuffer(WallPaperModuleHelper.getAppCacheChildPath())
            .append(name)
            .append(KeyedTextHelper.resolveText(""))
            .toString()
    }

    fun getHomePath(showType: ShowType): String {
        // Follows the same order as getLockPath, but on the media cache path and homePath.
        if (showType == ShowType.preview) return homePath!!
        val name = BitmapUtils.spUtils.getString(KeyedTextHelper.resolveText(""))
        return if (TextUtils.isEmpty(name)) homePath!!
        else StringBuffer(WallPaperModuleHelper.getAppCacheMediaPath())
            .append(name)
            .append(KeyedTextHelper.resolveText(""))
            .toString()
    }

    fun saveStoredNames() {
        // A null or empty name is skipped, so an earlier saved name stays in place.
        if (!TextUtils.isEmpty(homeName)) {
            BitmapUtils.spUtils.put(KeyedTextHelper.resolveText(""), homeName)
        }
        if (!TextUtils.isEmpty(lockName)) {
            BitmapUtils.spUtils.put(KeyedTextHelper.resolveText(""), lockName)
        }
    }

    fun ensureDefaultWallpaper(context: Context) {
        // Saved entries stay untouched while MagicService is the live wallpaper; otherwise two
        // entries are overwritten with empty values.
        if (isMagicWallpaperActive(context)) return
        BitmapUtils.spUtils.put(KeyedTextHelper.resolveText(""), "")
        BitmapUtils.spUtils.put(KeyedTextHelper.resolveText(""), "")
    }

    fun isMagicWallpaperActive(context: Context): Boolean {
        val wallpaperManager = context.getSystemService(KeyedTextHelper.resolveText("")) as WallpaperManager
        val info = wallpaperManager.wallpaperInfo
        // wallpaperInfo is null when no live wallpaper is set; otherwise both the package and the
        // service class must match.
        return info != null
                && TextUtils.equals(context.packageName, info.packageName)
                && TextUtils.equals(info.serviceName, MagicService::class.java.name)
    }
}
