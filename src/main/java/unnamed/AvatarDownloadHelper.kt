/*
 * Decides how an avatar image gets saved to the device, and tracks a current position that it
 * pushes to registered listeners. requestDownload is the entry point. If canShowRewardAd holds and
 * the avatar has no stored download flag, it runs the wallpaper permission check, which either
 * saves directly or goes through showAdThenDownload; otherwise it saves at once. Download flags
 * are per-avatar booleans in BitmapUtils.spUtils, written only after an ad loads and read on later
 * requests, so an avatar unlocked once skips the ad path. downloadAvatar is the single place that
 * saves the image and shows the result dialog or toast.
 */
package unnamed

import android.app.Activity

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadSuccessDialog
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.lxj.xpopup.XPopup

/**
 * 处理头像下载逻辑
 */
class AvatarDownloadHelper {

    /**当前位置 */
    var currentPosition = 0

    /**
     * Kept in insertion order and allows duplicates, so a listener added twice is notified twice
     * and needs two removals.
     */
    private val listeners = mutableListOf<RadiusModeListener>()

    /**
     * Stores the position before notifying, so a listener that reads currentPosition inside
     * setRadiusMode sees the new value.
     */
    fun notifyPositionChanged(position: Int) {
        currentPosition = position
        listeners.forEach { it.setRadiusMode(position) }
    }


    fun removeListener(listener: RadiusModeListener) {
        listeners.remove(listener)
    }

    fun addListener(listener: RadiusModeListener) {
        listeners.add(listener)
    }


    /**
     * 设置下载标记
     */
    private fun saveDownloadFlag(bean: AvatarBean) {
        // Uses the same key as isDownloaded, a decoded prefix followed by the bean id, so each
        // avatar id has its own flag.
        BitmapUtils.spUtils.put(StringDecoder.decode("") + bean.id, true)
    }

    /**
     * Example: with ads allowed, none of the three VIP types and no remaining free count, the
     * result is true; holding any one VIP type gives false whatever the rest is.
     */
    private fun canShowRewardAd(): Boolean {
        if (AdManager.canShowAd()) {
            val appStateManager = AppStateManager
            if (!appStateManager.hasVipTypeOne() &&
                !appStateManager.hasVipTypeTwo() &&
                !appStateManager.hasVipTypeThree() &&
                (appStateManager.matchesChannelType(288) ||
                    !WallPaperModuleHelper.hasRemainingCount())
            ) {
                return true
            }
        }
        return false
    }

    private fun isDownloaded(bean: AvatarBean): Boolean {
        // Defaults to false, so an avatar that was never flagged counts as not downloaded.
        return BitmapUtils.spUtils.getBoolean(StringDecoder.decode("") + bean.id, false)
    }

    private fun  downloadAvatar(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        // A null preview image is passed on as an empty path instead of skipping the save.
        val previewImage = bean.previewImage ?: ""
        AdPreloader2.preload(StringDecoder.decode(""), activity)
        MediaSaver.saveImage(activity, previewImage, object : MediaSaveCallback {
            override fun onSuccess() {

                AdPreloader2.hideLoading()
                AvatarDownloadDialog.dismissCurrent()
                // The free count is decremented only on a successful save, not on failure.
                WallPaperModuleHelper.decrementFreeCount()
                XPopup.Builder(activity)
                    .asCustom(AvatarDownloadSuccessDialog(activity,helper))
                    .show()

            }

            override fun onFailure(e: MediaSaveError) {
                AdPreloader2.hideLoading()
                ToastUtils.showShort(StringDecoder.decode(""))
            }

        })
    }

    // 展示广告,回调后保存下载标记并下载
    private fun showAdThenDownload(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        AppStateManager.showAgreementThenLaunch(activity = activity)
        AdSlot2.AdBuilder(AdTag.AD_44037)
            .enableShowWhenLoaded()
            .listener(object : AdListener2() {

                override fun onLoaded(adSlot: AdSlot2) {
                    // The flag is written before the save starts, so it stays set even if the save
                    // then fails.
                    saveDownloadFlag(bean)
                    downloadAvatar(activity, bean,helper)
                }

                override fun onFailed(adSlot: AdSlot2) {
                    AppStateManager.hideLoading()
                }

                override fun onError(adSlot: AdSlot2) {
                    AppStateManager.hideLoading()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun onClosed(adSlot: AdSlot2) {

                }
            }).build().show(activity)

    }

    /**
     * 下载头像: 需要时先走广告流程,否则直接下载
     */
    fun requestDownload(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        // Both conditions must hold to reach the permission check; a VIP user or an avatar that is
        // already flagged goes straight to downloadAvatar.
        if (canShowRewardAd() && !isDownloaded(bean)) {
            WallPaperModuleHelper.checkWallpaperPermission(
                activity,
                helper,
                object : PayCallback<Int, Int> {
                    override fun onSuccess(result: Int) {
                        downloadAvatar(activity, bean, helper)
                    }

                    override fun onFailure(result: Int) {
                        showAdThenDownload(activity, bean, helper)
                    }
                },
            )
        } else {
            downloadAvatar(activity, bean, helper)
        }
    }

}
