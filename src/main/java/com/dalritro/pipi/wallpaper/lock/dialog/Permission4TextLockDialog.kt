/*
 * Shows a bottom popup that walks the user through two grants the text lock needs: an
 * accessibility service, checked through DecorateManager, and drawing over other apps. Each grant
 * has a TextView button, and a refresh method redraws its look and label and returns whether that
 * grant is on. Tapping the button for a missing grant logs an event, marks AppLifecycleTracker,
 * plays a voice hint and opens the matching system screen. A lifecycle observer on the host
 * activity re-checks both grants on resume; once both hold, callBack receives 200 and the popup
 * closes, and onDismiss logs which combination was reached.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.AppLifecycleTracker
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * mContext is the host activity, and the resume re-check works only when it is an
 * AppCompatActivity, because otherwise no observer is registered.
 */
class Permission4TextLockDialog(
    var mContext: Activity,
    var callBack: (Int) -> Unit
) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int = R.layout.dialog_permission_for_text_lock

    // 页面回到前台时重新检查权限
    val observer: LifecycleObserver by lazy {
        // Lazy, so the same instance is added in onCreate and removed in onDismiss; removeObserver
        // finds only that exact object.
        object : LifecycleObserver {
            /**
             * Fires on ON_RESUME of the host activity, which is when the user comes back from the
             * overlay or accessibility settings screen.
             */
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onPermissionsChanged() {
                checkPermissionsAndFinish()
            }
        }
    }

    /**
     * 检查广告权限是否开启
     */
    private fun refreshAdPermissionState(): Boolean {
        // Checking the accessibility state also restyles tvAdPermission, so callers get the UI
        // refresh as a side effect of the check.
        val enabled = DecorateManager.isAccessibilityServiceEnabled(mContext)
        return if (enabled) {
            // Granted state: a grey-outlined background, with the label and text color resolved
            // through StringDecoder.
            findViewById<TextView>(R.id.tvAdPermission).setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            findViewById<TextView>(R.id.tvAdPermission).text = StringDecoder.resolveText("")
            findViewById<TextView>(R.id.tvAdPermission).setTextColor(Color.parseColor(StringDecoder.resolveText("")))
            true
        } else {
            // Not granted: a theme-outlined background and the bg_common_button color.
            findViewById<TextView>(R.id.tvAdPermission).setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            findViewById<TextView>(R.id.tvAdPermission).text = StringDecoder.resolveText("")
            findViewById<TextView>(R.id.tvAdPermission).setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.bg_common_button
                )
            )
            false
        }
    }

    /**
     * 检查所有权限是否已开启，并更新UI
     */
    private fun checkPermissionsAndFinish() {
        // Both refreshes run before the test, so each button is restyled even when the first grant
        // is missing; putting the calls inside `&&` would skip the second.
        val adGranted = refreshAdPermissionState()
        val floatGranted = refreshFloatPermissionState()

        if (adGranted && floatGranted) {
            // 200 is the only code this dialog passes to callBack, and it is sent only when both
            // grants are on.
            callBack.invoke(200)
            // dismiss leads to onDismiss, which re-checks the grants, logs the result and
            // unregisters the observer.
            dismiss()
        }
    }

    /**
     * 检查悬浮窗权限是否开启
     */
    private fun isFloatPermissionGranted(): Boolean {
        // Before API 23 (M), drawing overlays needs no runtime grant, so it counts as granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.isGrantedDrawOverlays()
        } else {
            true
        }
    }

    /**
     * 刷新悬浮窗权限状态UI
     */
    private fun refreshFloatPermissionState(): Boolean {
        val floatGranted = isFloatPermissionGranted()
        return if (floatGranted) {
            findViewById<TextView>(R.id.tvFloatPermission).setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            findViewById<TextView>(R.id.tvFloatPermission).text = StringDecoder.resolveText("")
            findViewById<TextView>(R.id.tvFloatPermission).setTextColor(Color.parseColor(StringDecoder.resolveText("")))
            true
        } else {
            findViewById<TextView>(R.id.tvFloatPermission).setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            findViewById<TextView>(R.id.tvFloatPermission).text = StringDecoder.resolveText("")
            findViewById<TextView>(R.id.tvFloatPermission).setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.bg_common_button
                )
            )
            false
        }
    }

    /**
     * 判断两个权限是否都已开启
     */
    fun isAllPermissionGranted(): Boolean {
        // Unlike the refresh methods, this check touches no views, so it works before the popup's
        // layout exists.
        return isFloatPermissionGranted() && DecorateManager.isAccessibilityServiceEnabled(mContext)
    }

    override fun onCreate() {
        // Registering on the activity lifecycle ties the re-check to the user returning from the
        // settings screens opened below.
        super.onCreate()
        (mContext as? AppCompatActivity)?.lifecycle?.addObserver(observer)

        // Paints both buttons to match the current grants.
        refreshAdPermissionState()
        refreshFloatPermissionState()

        findViewById<TextView>(R.id.tvFloatPermission).setOnClickListener {
            // Tapping a button whose grant is already on does nothing.
            if (!isFloatPermissionGranted()) {
                // 开启悬浮窗权限
                EventTracker.track(
                    StringDecoder.resolveText(""),
                    EventTracker.buildPayload(
                        StringDecoder.resolveText(""),
                        StringDecoder.resolveText(""),
                        StringDecoder.resolveText(""),
                        StringDecoder.resolveText("")
                    )
                )
                // Set before the system screen opens, since returning from that screen resumes the
                // app.
                AppLifecycleTracker.setSkipAdOnResume()
                VoiceHintHelper.playVoiceHint(mContext, VoiceHintHelper.SceneType.FLOAT)
                // The grant result is not acted on here, because the resume observer re-checks it;
                // only a denial shows a toast.
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {

                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.resolveText(""))
                    }
                })
            }
        }

        findViewById<TextView>(R.id.tvAdPermission).setOnClickListener {
            if (!DecorateManager.isAccessibilityServiceEnabled(mContext)) {
                // 开启广告锁权限
                EventTracker.track(
                    StringDecoder.resolveText(""),
                    EventTracker.buildPayload(
                        StringDecoder.resolveText(""),
                        StringDecoder.resolveText(""),
                        StringDecoder.resolveText(""),
                        StringDecoder.resolveText("")
                    )
                )
                AppLifecycleTracker.setSkipAdOnResume()
                VoiceHintHelper.playVoiceHint(mContext, VoiceHintHelper.SceneType.ACCESSIBILITY)
                // Accessibility gives no grant callback, so the ON_RESUME observer is the only
                // path that notices it was turned on.
                DecorateManager.openAccessibilitySettings(mContext)
            }
        }
        // Closing this way skips callBack, so the caller hears back only when both grants are
        // reached.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Logs an event when the popup is destroyed, separate from the result event logged on
        // dismiss.
        EventTracker.track(
            StringDecoder.resolveText(""),
            EventTracker.buildPayload(
                StringDecoder.resolveText(""),
                StringDecoder.resolveText(""),
                text = StringDecoder.resolveText("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // 根据当前状态确定弹窗结果
        val adGranted = refreshAdPermissionState()
        val floatGranted = refreshFloatPermissionState()
        // Four outcomes are possible: both granted, accessibility only, overlay only, or neither,
        // and the chosen label goes into the payload as resultPosition.
        val resultPosition = when {
            adGranted && floatGranted -> StringDecoder.resolveText("")
            adGranted -> StringDecoder.resolveText("")
            floatGranted -> StringDecoder.resolveText("")
            else -> StringDecoder.resolveText("")
        }
        // After this event the observer is removed, so the re-check stops firing on later resumes
        // once the popup is gone.
        EventTracker.track(
            StringDecoder.resolveText(""),
            EventTracker.buildPayload(
                StringDecoder.resolveText(""),
                StringDecoder.resolveText(""),
                StringDecoder.resolveText(""),
                StringDecoder.resolveText(""),
                resultPosition
            )
        )
        (mContext as? AppCompatActivity)?.lifecycle?.removeObserver(observer)
    }
}
