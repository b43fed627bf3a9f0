/*
 * Holds the in-memory state of a landing wallpaper choice (a selected name, a preview file path
 * derived from it, and an element group) and saves it to BitmapUtils.spUtils preferences as plain
 * text or Gson JSON. Readers choose by ShowType: preview mode always uses memory, and other modes
 * use the saved value when it is non-empty and fall back to memory otherwise. setSelectedName and
 * setCurrentGroup must run before any read that falls back to memory, because those reads assert
 * non-null. resetIfInactive clears two saved entries when this app's landing service is not the
 * active live wallpaper.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

object LandingConfigManager {
    private val wallpaperBaseUrl = WallPaperModuleHelper.getAppCacheChildPath()

    private var selectedName: String? = null
    private var previewPath: String? = null

    /**
     * Repeats 100f to 500f every five levels, while tierValues steps up by 100f every five levels.
     */
    private val cycleValues = arrayOf(
            100f, 200f, 300f, 400f, 500f,
            100f, 200f, 300f, 400f, 500f,
            100f, 200f, 300f, 400f, 500f,
            100f, 200f, 300f, 400f, 500f
    )
    private val tierValues = arrayOf(
            200f, 200f, 200f, 200f, 200f,
            300f, 300f, 300f, 300f, 300f,
            400f, 400f, 400f, 400f, 400f,
            500f, 500f, 500f, 500f, 500f
    )

    private var currentGroup: LandingElementGroupBean? = null

    /**
     * Levels of 20 and above clamp to the last entry, and a negative level throws
     * ArrayIndexOutOfBoundsException. For example, level 7 gives 300f and level 25 gives 500f.
     */
    fun getCycleValue(level: Int): Float {
        return if (level >= 20) cycleValues.last() else cycleValues[level]
    }

    /**
     * For example, level 4 gives 200f, level 5 gives 300f, and level 19 or higher gives 500f.
     */
    fun getTierValue(level: Int): Float {
        return if (level >= 20) tierValues.last() else tierValues[level]
    }

    /**
     * Does nothing until setCurrentGroup has run. Otherwise it stores the whole group as JSON.
     */
    fun persistCurrentGroup() {
        currentGroup?.let {
            BitmapUtils.spUtils.put(KeyedTextHelper.resolveText(""), GsonUtils.toJson(currentGroup))
        }
    }

    fun setCurrentGroup(group: LandingElementGroupBean) {
        currentGroup = group
    }

    fun setSelectedName(name: String) {
        this.selectedName = name
        // Built from the app cache path, the name and a resolved suffix. getPreviewPath returns
        // this value in preview mode and when nothing is saved.
        previewPath = StringBuffer(WallPaperModuleHelper.getAppCachePath())
                .append(name)
                .append(KeyedTextHelper.resolveText(""))
                .toString()
    }

    /**
     * Null or empty names are skipped, so an earlier saved name stays in place.
     */
    fun persistSelectedName() {
        selectedName?.let {
            if (!TextUtils.isEmpty(it)) {
                BitmapUtils.spUtils.put(KeyedTextHelper.resolveText(""), it)
            }
        }
    }

    private fun parseGroup(json: String): LandingElementGroupBean {
        return GsonUtils.fromJson(json, LandingElementGroupBean::class.java)
    }

    fun isLiveWallpaperActive(context: Context): Boolean {
        // Throws NullPointerException if the system service lookup gives null.
        val manager = context.getSystemService(KeyedTextHelper.resolveText("")) as WallpaperManager?
                ?: throw NullPointerException(KeyedTextHelper.resolveText(""))
        // No live wallpaper set at all counts as inactive.
        val info = manager.wallpaperInfo ?: return false
        // True only when both the package and the service class name match this app's
        // LandingWallpaperService.
        return TextUtils.equals(context.packageName, info.packageName)
                && TextUtils.equals(info.serviceName, LandingWallpaperService::class.java.name)
    }

    fun resetIfInactive(context: Context) {
        if (isLiveWallpaperActive(context)) {
            return
        }
        BitmapUtils.spUtils.put(KeyedTextHelper.resolveText(""), "")
        BitmapUtils.spUtils.put(KeyedTextHelper.resolveText(""), "")
    }

    /**
     * Uses the cache child path as base, unlike the preview paths, which start from the app cache
     * path.
     */
    fun resolvePath(path: String): String {
        return StringBuffer(wallpaperBaseUrl)
                .append(path)
                .append(KeyedTextHelper.resolveText(""))
                .toString()
    }

    /**
     * Throws NullPointerException when it falls back to previewPath before setSelectedName has
     * run.
     */
    fun getPreviewPath(type: ShowType): String {
        if (type == ShowType.preview) {
            return previewPath!!
        }

        val saved = BitmapUtils.spUtils.getString(KeyedTextHelper.resolveText(""))
        // A non-empty saved name is turned into a path the same way setSelectedName does it.
        return if (TextUtils.isEmpty(saved)) {
            previewPath!!
        } else StringBuffer(WallPaperModuleHelper.getAppCachePath())
                .append(saved)
                .append(KeyedTextHelper.resolveText(""))
                .toString()
    }

    /**
     * Makes the same preview, saved or fallback choice as getPreviewPath. A saved group is parsed
     * from JSON again on every call.
     */
    fun getElementTotal2(type: ShowType): Int {
        if (type == ShowType.preview) {
            return currentGroup!!.elementTotal
        }

        val saved = BitmapUtils.spUtils.getString(KeyedTextHelper.resolveText(""))
        return if (TextUtils.isEmpty(saved)) {
            currentGroup!!.elementTotal
        } else parseGroup(saved).elementTotal
    }

    /**
     * Saved JSON that is present but unparsable fails in GsonUtils rather than falling back to
     * currentGroup.
     */
    fun getElements2(type: ShowType): ArrayList<LandingElementBean> {
        if (type == ShowType.preview) {
            return currentGroup!!.elements
        }

        val saved = BitmapUtils.spUtils.getString(KeyedTextHelper.resolveText(""))
        return if (TextUtils.isEmpty(saved)) {
            currentGroup!!.elements
        } else parseGroup(saved).elements
    }
}
