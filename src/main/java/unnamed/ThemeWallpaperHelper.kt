package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct

/**
 * The theme offered on the assorted page: the theme the ad config names (assortedThemeId) opens in
 * its detail page, where it is installed. The helper holds no player or view of its own, so the
 * page's pause and resume leave it as it is.
 */
class ThemeWallpaperHelper(val activity: Activity) {
    fun onPause() {}

    fun onResume() {}

    fun showTheme() {
        val themeId = AdManager.getAdConfig()?.assortedThemeId ?: 0
        ThemeDetailAct.start(activity, themeId.toString())
    }
}
