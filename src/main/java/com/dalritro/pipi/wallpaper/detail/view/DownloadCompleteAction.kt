/*
 * Callback run when a download finishes. It hides the adapter's progress indicator first, then
 * passes the activity, wallpaper type and bean to WallPaperModuleHelper.shareWallpaper.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 下载完成回调
 */
class DownloadCompleteAction(
    private val adapter: BaseDetailAdapter,
    private val wallPaperBean: WallPaperBean
) : Function0<Unit> {

    override fun invoke() {
        adapter.callHideProgress()
        WallPaperModuleHelper.shareWallpaper(
            adapter.activity,
            adapter.wallpaperType,
            wallPaperBean
        )
    }
}
