/*
 * Walks the list by index, skipping wallpapers whose file already exists, downloading the next
 * missing one, and calling start again after each success.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File

/** Downloads the wallpapers of the multi-wallpaper carousel one after another: 200 when all are there, 500 on a failure. */
class WallpaperDownloader(
    private val activity: Activity,
    private val wallpapers: List<WallPaperBean>,
    private val onResult: (Int) -> Unit
) {
    private var index = 0

    fun start() {
        // Example: with three wallpapers where the first two files exist, index moves to 2 and
        // only the third downloads; an empty list, or one where every file exists, reports 200 at
        // once.
        while (index < wallpapers.size &&
            File(WallPaperModuleHelper.getWallpaperFilePath(activity, wallpapers[index])).exists()
        ) index++
        if (index >= wallpapers.size) {
            onResult(200)
            return
        }
        DownloadHelper.download(activity, wallpapers[index], object : DownloadListener<WallPaperBean> {
            override fun onSuccess(data: WallPaperBean) {
                index++
                start()
            }

            // A failed download ends the run; index stays where it is, so calling start again
            // retries from this wallpaper.
            override fun onError() = onResult(500)
        })
    }
}
