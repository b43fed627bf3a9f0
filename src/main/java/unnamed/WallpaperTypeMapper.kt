/*
 * Maps four set-success scene codes to their counter kinds; any other code counts as AllWallpaper.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType

/** The counter kind of what was set, from its set-success scene code. */
object WallpaperTypeMapper {
    fun getWallpaperType(sceneCode: Int): WallpaperEnumType = when (sceneCode) {
        // The branches are checked in this order, so if two scenes shared a code, the earlier
        // branch would win.
        SetSuccessScene.DYNAMIC_WALLPAPER.code -> WallpaperEnumType.VideoWallpaper
        SetSuccessScene.CHARGE_ANIM.code -> WallpaperEnumType.ChargeWallpaper
        SetSuccessScene.DECORATE_WALLPAPER.code -> WallpaperEnumType.DecorateWallpaper
        SetSuccessScene.DESKTOP_THEME.code -> WallpaperEnumType.ThemeWallpaper
        else -> WallpaperEnumType.AllWallpaper
    }
}
