/*
 * Controls a single shared WallpaperNotifier that shows wallpaper previews, notifications and
 * sound state. Only the showPopup() overloads create the notifier. The other methods log when it
 * is missing and then do nothing, through null-safe calls. restartApp finishes every tracked
 * activity and relaunches the launcher activity through a one-shot PendingIntent.
 */
package unnamed

import android.app.PendingIntent
import android.content.Intent

import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

object PopupController {

    /**
     * Time of the last accepted throttled call, in milliseconds. Its starting value of 0 lets the
     * first call through.
     */
    private var lastShowTime = 0L

    fun showPopup(needSound: Boolean) {
        // A missing notifier is only logged; the following call then does nothing.
        if (popupManager == null) {
            Tag.log(StringDecoder.decode(""))
        }

        popupManager?.updateSoundIcon(needSound, true)
    }

    fun dismissPopup() {
        if (popupManager == null) {
            Tag.log(StringDecoder.decode(""))
        }
        popupManager?.scheduleAlarm()
        // When the list is empty, the alarm is still scheduled but previews are not refreshed.
        if (popupManager?.isListEmpty() == true) return
        popupManager?.updatePreviews(true)
    }

    fun restartApp() {
        // 1. 关闭所有已存在的 Activity
        for (activity in ActivityUtils.getActivityList()) {
            activity.finish()
        }
        // 2. 获取全局上下文
        val context = AdChannelHolder.getApplication().applicationContext
        // 3. 构建Intent（启动 MyLauncherActivity）
        val intent = Intent().apply {
            // 非Activity上下文启动Activity时，需添加NEW_TASK标志
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // 目标Activity（当前要重启的主界面）
            setClass(context, MyLauncherActivity::class.java)
            addCategory(StringDecoder.decode(""))
            putExtra(StringDecoder.decode(""), true)
        }
        // 4. 构建一次性的PendingIntent
        val pendingIntent = PendingIntent.getActivity(
            context,
            999,
            intent,
            PendingIntent.FLAG_ONE_SHOT
        )
        // 5. 发送PendingIntent（触发重启）
        pendingIntent.send()
    }

    /**
     * Shared by every method here. It stays null until one of the showPopup() overloads without
     * arguments or with data creates it.
     */
    private var popupManager: WallpaperNotifier? = null
    fun showPopup() {
        if (popupManager == null) {
            popupManager = WallpaperNotifier(AdChannelHolder.getApplication().applicationContext)
        }
        popupManager?.showNotification()
    }

    fun showPopup(
        data: ArrayList<ImageUrlProvider>,
        type: String,
        wallpaperFrom: String,
    ) {
        // Always replaces any existing notifier, so earlier wallpaper data is dropped.
        popupManager = WallpaperNotifier(AdChannelHolder.getApplication().applicationContext)
        popupManager?.setWallpaperData(data, type, wallpaperFrom)
        popupManager?.updatePreviews(true)
    }

    fun showPopupThrottled() {
        // Calls less than 1500 ms apart are ignored. With the last call at 10000, a call at 11000
        // returns here, while one at 11600 proceeds and updates lastShowTime even if no notifier
        // exists.
        if (System.currentTimeMillis() - lastShowTime < 1500) {
            return
        } else {
            if (popupManager == null) {
                Tag.log(StringDecoder.decode(""))
            }
            lastShowTime = System.currentTimeMillis()
            popupManager?.updatePreviews(true)
        }
    }
}
