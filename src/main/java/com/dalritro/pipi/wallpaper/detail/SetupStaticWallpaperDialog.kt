/*
 * Lets the user pick a target and then sets the wallpaper's downloaded file as the static
 * wallpaper on a background thread. The progress overlay stays up until the result arrives.
 * Success hands off to the shared set-success flow, and failure shows a toast.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.PageTagUtils

/** Sets a downloaded static wallpaper to the home screen, the lock screen or both. */
class SetupStaticWallpaperDialog(val activity: Activity, val bean: WallPaperBean) : BaseBottomPopupView(activity) {

    enum class StaticWallpaperType { DESKTOP, LOCK, ALL }

    override fun getImplLayoutId(): Int = R.layout.dialog_setup_static_wallpaper

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.desktop).setOnClickListener { setWallpaper(StaticWallpaperType.DESKTOP) }
        findViewById<ImageView>(R.id.lock).setOnClickListener { setWallpaper(StaticWallpaperType.LOCK) }
        findViewById<ImageView>(R.id.allSetup).setOnClickListener { setWallpaper(StaticWallpaperType.ALL) }
    }

    private fun setWallpaper(type: StaticWallpaperType) {
        // Below Android N only DESKTOP proceeds; a LOCK or ALL tap then returns without showing
        // anything.
        if (type != StaticWallpaperType.DESKTOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        findViewById<RelativeLayout>(R.id.progress).visibility = View.VISIBLE
        // The set runs on a plain thread, and every view change goes back through runOnUiThread.
        Thread {
            val path = WallPaperModuleHelper.getWallpaperFilePath(activity, bean)
            val success = WallPaperModuleHelper.setStaticWallpaper(activity, path, type)
            activity.runOnUiThread {
                findViewById<RelativeLayout>(R.id.progress).visibility = View.GONE
                dismiss()
                // The success path reports the STATIC_WALLPAPER scene with this activity's page
                // tag.
                if (success) {
                    WallPaperModuleHelper.callBySetSuccessful(
                        activity, SetSuccessScene.STATIC_WALLPAPER, bean, PageTagUtils.getPageTag(activity)
                    )
                } else {
                    ToastUtils.showShort(R.string.detail_set_wallpaper_failed)
                }
            }
        }.start()
    }
}
