/*
 * Wraps runtime permission requests in a flow of a prompt, a hint popup, the system request, and a
 * fallback dialog that sends the user to the app's system settings page. Each public request
 * method first returns at once if the permission is already granted. It then checks a persisted
 * denial counter against requestThreshold, and either jumps straight to the settings dialog or
 * runs the pre-request prompt, the hint popup and the PermissionUtils request. Denial counts live
 * in SPUtils, so they survive restarts. The only in-memory state is the weak reference to the
 * current hint popup.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.annotation.Keep

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene

import java.lang.ref.WeakReference

import unnamed.AppStateManager
import unnamed.KeyedTextHelper

/**
 * PermissionHelper 是常见的权限申请封装，
 * 请求前会提示用户，拒绝再次请求会引导至系统设置页面
 */
object PermissionHelper {

    /**
     * Weakly held so this process-wide object does not keep the popup or its Context alive;
     * replaced on each showHintDialog call.
     */
    private var hintDialogRef: WeakReference<PermissionHintDialog>? = null

    @JvmField
    val cameraCountKey = KeyedTextHelper.decode("")

    @JvmField
    val rwCountKey = KeyedTextHelper.decode("")

    /**
     * A counter at or above this value skips the system prompt and goes straight to the settings
     * dialog.
     */
    private val requestThreshold = 1

    object RequestCodes {
        /**
         * Passed to startActivityForResult, so the calling Activity's onActivityResult can tell
         * which settings flow returned.
         */
        var rwRequestCode = 65537
        var cameraRequestCode = 65538
    }

    interface PermissionCallback {
        fun onGranted()
        fun onDenied()
    }


    /**
     * Confirm opens the app settings page with requestCode, and the outcome then arrives only
     * through the Activity's onActivityResult. Cancel reports onDenied to the caller.
     */
    private fun showRequestDialog(
        activity: Activity,
        title: String,
        content: String,
        requestCode: Int,
        callback: PermissionCallback
    ) {
        RequestPermissionDialog
            .show(
                activity,
                title,
                content,
                object : RequestPermissionDialog.PermissionCallback {
                    override fun onConfirm() {
                        openAppSettings(activity, requestCode)
                    }

                    override fun onCancel() {
                        callback.onDenied()
                    }
                })
    }

    private fun dismissHintDialog() {
        hintDialogRef?.get()?.dismiss()
    }

    /**
     * Dismisses any earlier hint first, so at most one hint popup from this helper is shown
     * through the reference at a time.
     */
    private fun showHintDialog(context: Context, message: String) {
        dismissHintDialog()
        hintDialogRef = WeakReference(PermissionHintDialog(context, message))
        XPopup.Builder(context)
            .shadowBgColor(0)
            .popupAnimation(PopupAnimation.NoAnimation).asCustom(hintDialogRef!!.get()!!)
            .show()
    }

    private fun doBefore2RequestPermission(
        context: Activity,
        title: String,
        content: String,
        block: (Boolean) -> Unit
    ) {
        // With the tip disabled, the block runs synchronously with true and no dialog is shown.
        if (!AppStateManager.isPermissionTipEnabled()) {
            block.invoke(true)
            return
        }
        // Otherwise the block runs later with whatever Boolean the dialog reports.
        XPopup.Builder(context).asCustom(
            Before2RequestPermissionDialog(context, title, content) {
                block.invoke(it)
            }
        ).show()
    }

    // region 相机权限管理

    /**
     * 获取请求存储权限的次数
     * @return 请求次数
     */
    fun getCameraRequestCount(): Int {
        // Reads the persisted count under cameraCountKey, or 0 if it was never written;
        // requestRwPermission reads and increments this counter.
        return SPUtils.getInstance().getInt(cameraCountKey, 0)
    }

    /**
     * 存储权限请求计数器自增
     */
    fun incrementCameraRequestCount() {
        // Read-then-write, not atomic; the result is stored back to SPUtils.
        SPUtils.getInstance().put(cameraCountKey, getCameraRequestCount() + 1)
    }

    fun requestCameraPermission(
        activity: Activity,
        params: Params,
        callback: PermissionCallback
    ) {
        val permission = KeyedTextHelper.decode("")
        if (PermissionUtils.isGranted(permission)) {
            callback.onGranted()
            return
        }
        // 申请次数达到阈值，直接弹窗提示用户去打开权限
        if (getRwRequestCount() >= requestThreshold) {
            // With threshold 1, any earlier denial recorded in the rw counter sends the user
            // straight to settings without a system prompt.
            showRequestDialog(
                activity, KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                RequestCodes.cameraRequestCode,
                callback
            )
            return
        }


        doBefore2RequestPermission(
            activity,
            KeyedTextHelper.decode(""),
            KeyedTextHelper.decode("")
        ) {
            // The hint stays up while the system request runs and is dismissed in both outcomes
            // below.
            showHintDialog(
                activity,
                KeyedTextHelper.decode("")
            )
            PermissionUtils.permission(permission)
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        dismissHintDialog()
                        callback.onGranted()
                    }

                    override fun onDenied() {
                        dismissHintDialog()
                        incrementRwRequestCount()
                        // This path is reached only when the counter was below 1. A first denial
                        // therefore moves it from 0 to 1, takes the else branch and reports
                        // onDenied. The next call then finds 1 >= 1 and opens the settings dialog
                        // directly.
                        val requestCount = getRwRequestCount()
                        if (requestCount != 0 && requestCount != 1) {
                            showRequestDialog(
                                activity,
                                KeyedTextHelper.decode(""),
                                KeyedTextHelper.decode(""),
                                RequestCodes.cameraRequestCode,
                                callback
                            )
                        } else {
                            // 第一次拒绝
                            callback.onDenied()
                        }
                    }
                })
                .request()
        }

    }
    // endregion

    // region 存储权限管理

    /**
     * 获取请求相机权限的次数
     * @return 请求次数
     */
    fun getRwRequestCount(): Int {
        // Reads the persisted count under rwCountKey, or 0 if unset; requestCameraPermission reads
        // and increments this counter.
        return SPUtils.getInstance().getInt(rwCountKey, 0)
    }

    /**
     * 相机权限请求计数器自增
     */
    fun incrementRwRequestCount() {
        SPUtils.getInstance().put(rwCountKey, getRwRequestCount() + 1)
    }

    fun requestRwPermission(
        activity: Activity,
        callback: PermissionCallback
    ) {
        val permission1 = KeyedTextHelper.decode("")
        val permission2 = KeyedTextHelper.decode("")
        // Both permissions must be granted to skip the request.
        if (PermissionUtils.isGranted(permission1, permission2)) {
            callback.onGranted()
            return
        }
        // 申请次数达到阈值，直接弹窗提示用户去打开权限
        if (getCameraRequestCount() >= requestThreshold) {
            showRequestDialog(
                activity, KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                RequestCodes.rwRequestCode,
                callback
            )
            return
        }
        doBefore2RequestPermission(
            activity,
            KeyedTextHelper.decode(""),
            KeyedTextHelper.decode("")
        ) {
            showHintDialog(
                activity,
                KeyedTextHelper.decode(""))
            PermissionUtils.permission(permission1, permission2)
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        dismissHintDialog()
                        callback.onGranted()
                    }

                    override fun onDenied() {
                        dismissHintDialog()
                        incrementCameraRequestCount()
                        // Unlike the camera path, a first denial already reaches the dialog: the
                        // counter goes from 0 to 1, and 1 >= 1 shows the settings prompt instead
                        // of calling onDenied.
                        if (getCameraRequestCount() >= requestThreshold) {
                            showRequestDialog(
                                activity,
                                KeyedTextHelper.decode(""),
                                KeyedTextHelper.decode(""),
                                RequestCodes.rwRequestCode,
                                callback
                            )
                        } else {
                            callback.onDenied()
                        }
                    }
                })
                .request()
        }
    }
    // endregion


    /**
     * 打开当前应用系统设置
     */
    fun openAppSettings(activity: Activity, requestCode: Int) {
        // Any failure in building or starting the intent is only printed, and the caller's
        // callback is not notified.
        try {
            val intent = Intent(KeyedTextHelper.decode(""))
            intent.data = Uri.fromParts(
                KeyedTextHelper.decode(""), activity.packageName, null
            )
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Kept so code shrinking does not remove or rename this class.
     */
    @Keep
    data class Params(
        val scene: FunctionScene,
        var fromPage: PageTag
    )
}
