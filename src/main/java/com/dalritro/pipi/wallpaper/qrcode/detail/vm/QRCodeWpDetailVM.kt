package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.MediaSaver

/**
 * 二维码壁纸详情页的数据: the QR-code wallpaper shown, the picture picked for the code, the composed
 * picture (wallpaper with the code on it) saved in the cache, and the result of saving it to the gallery.
 */
class QRCodeWpDetailVM : ViewModel() {

    /** the result of saving the composed picture: the gallery's (stateLiveData) or the wallpaper's (saveWallpaper) */
    class SaveState(val isSuccess: Boolean, val wallpaperPath: String = "")

    var currentBean: QRCodeWpBean? = null
    val stateLiveData = MutableLiveData<SaveState>()

    private var selectedMedia: LocalMedia? = null
    private var containerState: WallpaperQRContainerState? = null
    private var cachePath: String? = null

    fun getSelectedMedia(): LocalMedia? = selectedMedia

    fun setSelectedMedia(media: LocalMedia) {
        selectedMedia = media
    }

    /**
     * whether the current item's gate (the support-author ad) applies, as WallPaperModuleHelper.checkWallpaperPermission
     * decides: a VIP passes, and so does anyone when no ad can be had; a QR-code item keeps no unlock of its own (it is no BaseBean)
     */
    fun hasVipAccess(): Boolean = !AppStateManager.isVip() && AdManager.hasAdAvailable()

    fun saveState(container: WallpaperQRContainer) {
        containerState = container.getViewState()
    }

    fun restoreState(container: WallpaperQRContainer) {
        containerState?.let { container.setViewState(it) }
    }

    /** a new code was picked: the composed picture no longer matches it */
    fun resetState() {
        containerState = null
        resetCache()
    }

    /** forgets (and deletes) the composed picture, so that the next save composes it again */
    fun resetCache() {
        cachePath?.let { File(it).delete() }
        cachePath = null
    }

    /** draws the container (wallpaper and code) into a picture in the cache; its path, or null */
    fun saveCache(container: WallpaperQRContainer): String? {
        cachePath?.let { if (File(it).exists()) return it }
        val bean = currentBean ?: return null
        if (container.width <= 0 || container.height <= 0) return null
        container.setQrOverlayHidden(true)
        container.setLoading(false)
        val bitmap = Bitmap.createBitmap(container.width, container.height, Bitmap.Config.ARGB_8888)
        container.draw(Canvas(bitmap))
        val path = WallPaperModuleHelper.buildQrCodeCachePath(container.context, bean, "png")
        return try {
            File(path).parentFile?.mkdirs()
            FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            cachePath = path
            path
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            bitmap.recycle()
        }
    }

    /** composes the picture (compose is run on the calling thread) and copies it where wallpapers are kept */
    suspend fun saveWallpaper(context: Context, compose: () -> String?): SaveState {
        val cached = compose() ?: return SaveState(false)
        val bean = currentBean ?: return SaveState(false)
        return withContext(Dispatchers.IO) {
            try {
                val target = File(WallPaperModuleHelper.buildQrCodeFilePath(context, bean, "png"))
                target.parentFile?.mkdirs()
                File(cached).copyTo(target, overwrite = true)
                SaveState(true, target.absolutePath)
            } catch (e: Exception) {
                e.printStackTrace()
                SaveState(false)
            }
        }
    }

    /** saves the composed picture to the gallery; the result goes to stateLiveData */
    fun bindContainer(container: WallpaperQRContainer) {
        val path = saveCache(container)
        val saved = path != null && MediaSaver.saveBitmapFromPath(container.context, path)
        container.setLoading(false)
        stateLiveData.value = SaveState(saved, path ?: "")
    }

    private companion object {
        const val EVENT = "qr_code_wallpaper"
    }

    fun trackClick(action: String, page: String) {
        EventTracker.track(
            EVENT,
            EventTracker.createPayload(EVENT, "click", action, page, objectId = currentBean?.id?.toString() ?: "")
        )
    }

    fun trackEvent(action: String, type: String, page: String) {
        EventTracker.track(
            EVENT,
            EventTracker.createPayload(EVENT, action, type, page, objectId = currentBean?.id?.toString() ?: "")
        )
    }
}
