/*
 * Applies a wallpaper through DecorateManager once the overlay and accessibility permissions are
 * present. decorate ignores null data, then either applies at once or opens a bottom permission
 * dialog whose callback applies the same data later. The companion check is shared with that
 * dialog, which runs it again when it is dismissed. Applying turns on both lock and home screens
 * at full opacity, saves the wallpaper and then shows a success popup.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Context
import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.lxj.xpopup.XPopup
import unnamed.DecorateManager
import unnamed.KeyedTextHelper

class AssortedDecorate(val activity: Activity) {

    fun decorate(data: WallPaperBean?) {
        if (data == null) {
            return
        }
        if (PermissionChecker.canDecorate(activity.applicationContext)) {
            applyDecorate(data)
        } else {
            // The dialog calls this lambda only from its onDismiss, and only when both checks
            // pass, so closing it without granting applies nothing.
            XPopup.Builder(activity)
                .asCustom(
                    PermissionForDecorateViewDialog(activity) {
                        applyDecorate(data)
                    }
                )
                .show()
        }
    }

    companion object PermissionChecker {

        /**
         * Before API 23 drawing overlays needs no runtime grant, so the check counts as passed
         * there.
         */
        private fun isOverlayGranted(): Boolean {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
        }

        // Decorating needs both the overlay permission and the accessibility service.
        fun canDecorate(context: Context): Boolean {
            return isOverlayGranted() && DecorateManager.isAccessibilityServiceEnabled(context)
        }

    }

}


private fun AssortedDecorate.applyDecorate(data: WallPaperBean) {
    val decorateManager: DecorateManager = DecorateManager
    decorateManager.setLockScreenEnabled(true)
    decorateManager.setHomeScreenEnabled(true)
    decorateManager.setOpacityPercent(100)

    decorateManager.saveWallPaper(activity, data)

    showSettingSuccessDialog()
}

private fun AssortedDecorate.showSettingSuccessDialog() {
    XPopup.Builder(activity)
        .dismissOnBackPressed(false).dismissOnTouchOutside(false)
        .asCustom(
            AssortedSettingSuccessfulDialog(
                activity,
                KeyedTextHelper.resolveText(""),
            ),
        )
        .show()
}
