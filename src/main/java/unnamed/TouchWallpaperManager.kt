/*
 * Keeps the current touch-wallpaper beans for the preview and desktop renderers in process memory,
 * and getBeanFor hands the right one to a renderer type. applyWallpaper stores the desktop bean
 * first and then either reports success or launches the system intent to pick this app's wallpaper
 * service. isTouchWallpaperActive decides between those two paths. The object also builds
 * cache-file paths under external storage and reads one saved preference flag.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperRenderer
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService
import java.io.File

object TouchWallpaperManager {
    /**
     * Both beans start null, and getBeanFor returns null for a type whose setter has not run yet.
     */
    private var previewBean: TouchWallpaperBean? = null
    private var desktopWallpaperBean: TouchWallpaperBean? = null

    fun getBeanFor(type: TouchWallpaperRenderer.Type): TouchWallpaperBean? {
        return when (type) {
            TouchWallpaperRenderer.Type.PREVIEW -> {
                previewBean
            }

            TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER -> {
                desktopWallpaperBean
            }
        }
    }


    fun setPreviewBean(bean: TouchWallpaperBean) {
        previewBean = bean
    }


    /**
     * Returns false when no live wallpaper is set. It returns true only when both the package and
     * the service class match this app's TouchWallpaperService.
     */
    fun isTouchWallpaperActive(context: Context): Boolean {
        val wallpaperManager =
            context.getSystemService(StringDecoder.resolveText("")) as WallpaperManager
        val wallpaperInfo = wallpaperManager.wallpaperInfo ?: return false
        if (TextUtils.equals(context.packageName, wallpaperInfo.packageName) && TextUtils.equals(
                wallpaperInfo.serviceName, TouchWallpaperService::class.java.getName()
            )
        ) {

            return true
        }
        return false
    }

    /**
     * The bean is stored before either branch, so a running renderer can pick it up. The callback
     * receives 1 only when the service is already active. Otherwise it is not called here, and the
     * outcome comes back through the activity's result for request code 300.
     */
    fun applyWallpaper(
        activity: Activity,
        bean: TouchWallpaperBean,
        function: (status: Int) -> Unit
    ) {
        if (isTouchWallpaperActive(activity)) {
            setDesktopWallpaperBean(bean)
            function(1)
        } else {
            setDesktopWallpaperBean(bean)
            AppLifecycleTracker.setSkipAdOnResume()
            val intent = Intent(StringDecoder.resolveText(""))
            intent.putExtra(
                StringDecoder.resolveText(""),
                ComponentName(activity, TouchWallpaperService::class.java)
            )
            activity.startActivityForResult(intent, 300)
        }
    }

   

    /**
     * If the application instance or its external cache dir is missing, the null-safe chain
     * contributes the text null as the path prefix.
     */
    fun cachePath(file: String): String =
        MainApplication.getCachedInstance()?.applicationContext?.externalCacheDir?.absolutePath +
                File.separator + StringDecoder.resolveText("") +
                File.separator + StringDecoder.resolveText("") + file + StringDecoder.resolveText("")


    fun setDesktopWallpaperBean(bean: TouchWallpaperBean) {
        desktopWallpaperBean = bean
    }


    /**
     * Builds the same directory prefix as cachePath around fileName.
     */
    fun cacheFilePath(fileName: String): String =
        MainApplication.getCachedInstance()?.applicationContext?.externalCacheDir?.absolutePath +
                File.separator + StringDecoder.resolveText("") +
                File.separator + StringDecoder.resolveText("") + fileName +
                StringDecoder.resolveText("")

    /**
     * Reads a boolean from the default SPUtils store and returns false when the key has never been
     * written.
     */
    val isFlagSaved: Boolean
        get() = SPUtils.getInstance().getBoolean(StringDecoder.resolveText(""), false)

}
