/*
 * A bottom popup that applies an already saved image file as the desktop wallpaper, the
 * lock-screen wallpaper or both. Each button logs a click event, then calls setWallpaper.
 * setWallpaper shows a progress overlay and runs WallPaperModuleHelper.setStaticWallpaper on the
 * IO dispatcher. It stores the result in saveSuccess, then hides the overlay, records the type and
 * dismisses on the UI thread. onDismiss reads those two fields to either post a refresh event or
 * log a failure and show a toast.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.ModuleRefreshEvent
import unnamed.StringDecoder

/**
 * 二维码壁纸设置对话框
 *
 * 提供设置到桌面、锁屏或两者的功能
 */
class QRCodeSetupWallpaperDialog(
    val mContext: Context,
    val qrCodeWpBean: QRCodeWpBean,
    private val savedFilePath: String
) : BaseBottomPopupView(mContext) {

    /**
     * Written on an IO thread and read in onDismiss. It starts false, so any dismissal before a
     * successful set, including the close button, takes the failure branch.
     */
    private var saveSuccess = false
    /**
     * Defaults to DESKTOP and is replaced only after a set attempt completes.
     */
    private var wallpaperType: SetupStaticWallpaperDialog.StaticWallpaperType = SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP

    override fun onCreate() {
        // Logs the dialog opening, tagged with the wallpaper id by trackClickEvent.
        trackClickEvent("", StringDecoder.decode(""))

        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.lock).setOnClickListener {
            trackClickEvent(StringDecoder.decode(""), StringDecoder.decode(""))

            // Lock-screen targets need API 24 (N) or higher; older devices get a toast and nothing
            // is set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }

            setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.LOCK)
        }

        findViewById<ImageView>(R.id.desktop).setOnClickListener {
            trackClickEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)
        }

        findViewById<ImageView>(R.id.allSetup).setOnClickListener {
            trackClickEvent(StringDecoder.decode(""), StringDecoder.decode(""))

            // Same API 24 gate as the lock button, because ALL also writes the lock screen.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }

            setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.ALL)
        }
    }

    /**
     * 设置壁纸
     * @param type 壁纸设置类型（桌面、锁屏或两者）
     */
    private fun setWallpaper(type: SetupStaticWallpaperDialog.StaticWallpaperType) {
        findViewById<RelativeLayout>(R.id.progress).visibility = View.VISIBLE

        // Repeats the API gate, because the helper call below is only reached on N or higher.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }

        // Runs in the popup's lifecycleScope, so the file write stays off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            saveSuccess = WallPaperModuleHelper.setStaticWallpaper(
                context,
                savedFilePath,
                type
            )

            ThreadUtils.runOnUiThread {
                hideProgress()
                // Stored before dismiss() so that onDismiss sees the type that was actually
                // applied.
                wallpaperType = type
                dismiss()
            }
        }
    }

    /**
     * 通过 handler 隐藏进度条
     */
    private fun hideProgress() {
        // Queued through the view's handler, so it runs after work already posted to the UI
        // thread.
        handler.post {
            findViewById<RelativeLayout>(R.id.progress).visibility = View.GONE
        }
    }

    /**
     * 跟踪事件
     */
    private fun trackClickEvent(pageEvent: String, eventParam: String) {
        // Every click event carries the wallpaper bean's id as a string.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildPayload(
                event = StringDecoder.decode(""),
                position = StringDecoder.decode(""),
                eventName = pageEvent,
                eventParams = eventParam,
                id = qrCodeWpBean.id.toString()
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()

        // Success, lock-screen-only and ALL on Xiaomi skip ModuleRefreshEvent; DESKTOP or any
        // non-Xiaomi ROM posts it.
        if (saveSuccess) {
            // 如果是设置到桌面，或非小米系统，则发送事件
            if (wallpaperType == SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP || !RomUtils.isXiaomi()) {
                EventBus.getDefault()
                    .post(ModuleRefreshEvent())
            }
        } else {
            // Failure path, logged with an empty event name and followed by a toast.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildPayload(
                    event = StringDecoder.decode(""),
                    position = StringDecoder.decode(""),
                    eventName = "",
                    eventParams = StringDecoder.decode(""),
                    id = qrCodeWpBean.id.toString()
                )
            )
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * 壁纸设置结果回调接口
     */
    interface WallpaperResultCallback {
        /**
         * Reports whether the set succeeded and which target was used.
         */
        fun onResult(success: Boolean, type: SetupStaticWallpaperDialog.StaticWallpaperType)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_qr_code_setup_wallpaper

    companion object {
        /**
         * 显示设置壁纸对话框
         * @param context 上下文
         * @param qrCodeWpBean 二维码壁纸数据
         * @param savedFilePath 保存的文件路径
         */
        fun show(context: Context, qrCodeWpBean: QRCodeWpBean, savedFilePath: String) {
            // Shown with no dimmed shadow background behind the bottom sheet.
            XPopup.Builder(context)
                .hasShadowBg(false)
                .asCustom(QRCodeSetupWallpaperDialog(context, qrCodeWpBean, savedFilePath))
                .show()
        }
    }
}
