package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Sets the assorted page's wallpaper as the charging animation, then runs the set-success flow. */
class ChargeWallpaperHelper(val activity: Activity) {
    fun chargeWallpaper(wallpaper: WallPaperBean?) {
        if (wallpaper == null) return
        ChargeManager.enableWallpaper(activity, wallpaper)
        WallPaperModuleHelper.callBySetSuccessful(activity, SetSuccessScene.CHARGE_ANIM, wallpaper, PageTagUtils.getPageTag(activity))
    }
}
