/*
 * Requests location permission for a widget detail screen and fetches a location, reporting either
 * a LocationBean or an error code. requestLocation shows a hint dialog, then asks PermissionUtils
 * for the permission. If a rationale is needed, showRationale offers a dialog that can open a
 * settings screen. That choice stores both callbacks and sets pendingRequest, and the lifecycle
 * observer added in init repeats requestLocation on the next resume once the permission is
 * granted. The locationReceived flag blocks every request after the first successful fetch.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.AreaLocationRationaleDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.LocationFetcher
import com.lxj.xpopup.XPopup
import unnamed.Callback3
import unnamed.KeyedTextHelper
import unnamed.VendorSettingsLauncher

/**
 * 小组件详情页位置权限请求辅助类
 */
class WidgetDetailLocationHelper(private val context: Context) {
    /**
     * Set only when the user chooses the settings path in showRationale; cleared by the resume
     * check once the permission is granted.
     */
    private var pendingRequest = false
    /**
     * Despite its name, this holds the success consumer saved by showRationale, and the resume
     * check passes it as onSuccess.
     */
    private var errorCallback: Consumer<LocationBean>? = null
    /**
     * Once true, requestLocation returns at once and neither callback fires again.
     */
    private var locationReceived = false
    /**
     * Holds the error consumer saved by showRationale for the retry on resume.
     */
    private var locationCallback: Consumer<Int>? = null

    init {
        // 监听生命周期，在onResume时检查是否需要延迟请求位置权限
        if (context is FragmentActivity) {
            // Only a FragmentActivity context gets this observer, so with any other context a
            // pending settings request is never retried.
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    // The retry waits until a resume finds the permission granted; a resume
                    // without it leaves pendingRequest set for a later resume.
                    if (pendingRequest && PermissionUtils.isGranted(KeyedTextHelper.resolveText(""))) {
                        pendingRequest = false
                        val callback = locationCallback
                        val successCallback = errorCallback
                        if (callback != null && successCallback != null) {
                            requestLocation(successCallback, callback)
                            // Clearing the callbacks after the retry means a later resume cannot
                            // repeat it.
                            locationCallback = null
                            errorCallback = null
                        }
                    }
                }
            })
        }
    }

    /**
     * 请求位置权限并获取位置信息
     * @param onSuccess 获取位置成功的回调
     * @param onError 获取位置失败的回调，参数为错误码
     */
    fun requestLocation(onSuccess: Consumer<LocationBean>, onError: Consumer<Int>) {
        // A caller must handle this silent return, because no callback is invoked.
        if (locationReceived) {
            // 如果已经有位置信息，就不再请求
            return
        }

        // 显示权限说明对话框
        PermissionHintDialog.show(context, KeyedTextHelper.resolveText(""))

        // 请求权限
        PermissionUtils.permission(KeyedTextHelper.resolveText(""))
            .rationale(
                PermissionUtils.OnRationaleListener { activity: UtilsTransActivity, shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest ->
                    showRationale(
                        onSuccess,
                        onError,
                        activity,
                        shouldRequest
                    )
                })
            .callback(object : PermissionUtils.SimpleCallback {
                // Every failure path in this callback reports the same error code, 400.
                private fun fallback() {
                    onError.accept(400)
                }

                private fun onLocationReceived(
                    onSuccess: Consumer<LocationBean>,
                    result: Result<LocationBean?>
                ) {
                    // A failed result and a successful null result both end in fallback.
                    val bean = result.getOrNull()
                    if (bean == null) {
                        fallback()
                    } else {
                        // The flag is set before onSuccess runs, so a requestLocation call made
                        // from inside onSuccess returns early.
                        locationReceived = true
                        onSuccess.accept(bean)
                    }
                }

                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    // 权限已授予，获取位置
                    val locationFetcher = LocationFetcher(context)
                    // A new LocationFetcher is built on each grant, and its result arrives through
                    // this lambda.
                    locationFetcher.fetchLocation { result: Result<LocationBean?> ->
                        onLocationReceived(
                            onSuccess,
                            result
                        )
                    }
                }

                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    // 权限被拒绝
                    fallback()
                }
            })
            .request()
    }

    /**
     * 显示权限说明对话框
     */
    private fun showRationale(
        onSuccess: Consumer<LocationBean>,
        onError: Consumer<Int>,
        activity: UtilsTransActivity,
        shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest
    ) {
        // The hint is dismissed so it does not sit beside the rationale dialog.
        PermissionHintDialog.dismiss()
        val areaLocationRationaleDialog =
            AreaLocationRationaleDialog(context, object : Callback3<Int> {
                override fun call(o: Int) {
                    onResult(o)
                }

                // For either choice, again(false) is passed before acting on the position.
                fun onResult(position: Int) {
                    shouldRequest.again(false)
                    // Position 1 opens a settings screen with request code 200 and parks both
                    // callbacks for the resume check. Any other position reports error 400 at
                    // once.
                    if (position == 1) {
                        VendorSettingsLauncher.startSettingsForResult(context, 200)
                        pendingRequest = true
                        errorCallback = onSuccess
                        locationCallback = onError
                    } else {
                        onError.accept(400)
                    }
                }
            })
        // Back and outside touches are disabled, so the dialog closes only through a choice in
        // AreaLocationRationaleDialog.
        XPopup.Builder(activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(areaLocationRationaleDialog).show()
    }
}
