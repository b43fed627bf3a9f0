/*
 * A bottom popup that walks the user through granting two permissions: drawing over other apps,
 * and the accessibility service checked by DecorateManager. onCreate registers a lifecycle
 * observer on the host activity, and onDismiss removes it. Each time the activity reaches
 * ON_START, the observer restyles both buttons from the live permission state, so returning from a
 * settings screen updates the dialog. The next button calls listener and closes only when both
 * permissions are granted. Every step is tracked through EventTracker, and the final permission
 * combination is reported on dismiss.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.AccessibilityHelper
import unnamed.AppLifecycleTracker
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
 * 灵动岛权限弹窗
 */
class DesktopIslandPermissionDialog(
    var mContext: AppCompatActivity,
    private val activityEnter:String = "",
    private val orderId:String = "",
    private val objectState:String = "",
    val listener:()->Unit
) : BaseBottomPopupView(mContext) {

    /**
     * Kept in a field so the same instance is added in onCreate and removed in onDismiss. Its
     * onStart refreshes both buttons and ignores their returned flags.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            applyAccessibleState()
            applyFloatState()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_desktop_island_permission
    }

    /**
     * If the activity is already started, addObserver replays ON_START at once, so the buttons get
     * their first styling here as well as on later returns to the activity.
     */
    override fun onCreate() {
        sendStatistic("", taskId = KeyedTextHelper.decode(""))
        (mContext as AppCompatActivity?)?.lifecycle?.addObserver(lifecycleObserver)
        setClickListeners()
    }

    /**
     * The status is reported before the observer is removed and before the base dismissal runs.
     */
    override fun onDismiss() {
        reportPermissionStatus()
        (mContext as AppCompatActivity?)?.lifecycle?.removeObserver(lifecycleObserver)
        super.onDismiss()
    }

    private fun setClickListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener { dismissPopup() }
        findViewById<TextView>(R.id.tvFloat).setOnClickListener { onFloatClick() }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener { onAccessibleClick() }
        findViewById<TextView>(R.id.tvFloatGuide).setOnClickListener { onFloatGuideClick() }
        findViewById<TextView>(R.id.tvAccessibleGuide).setOnClickListener { onAccessibleGuideClick() }
        findViewById<TextView>(R.id.next).setOnClickListener { onNextClick() }
    }

    /**
     * Below API 23 (M) there is no runtime overlay grant, so the permission counts as held.
     */
    private fun canDrawOverlays(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * The caller supplies elementName, event and taskId. objectState, activityEnter and orderId
     * come from the constructor and go into every event.
     */
    private fun sendStatistic(elementName: String, event: String = "", taskId: String = KeyedTextHelper.decode("")) {
        EventTracker.track(KeyedTextHelper.decode(""),
            EventTracker.buildParams(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), elementName, taskId, event, objectState,
                activityEnter = activityEnter, orderId = orderId))
    }

    /**
     * The request is made only when the permission is missing, and setSkipAdOnResume is called
     * before leaving for the system screen. onGranted is empty because the ON_START observer
     * restyles the button when the user comes back.
     */
    private fun onFloatClick() {
        sendStatistic(KeyedTextHelper.decode(""), event = "")
        if (!canDrawOverlays()) {
            AppLifecycleTracker.setSkipAdOnResume()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {}
                override fun onDenied() {
                    ToastUtils.showShort(KeyedTextHelper.decode(""), *arrayOf<Any>())
                }
            })
        }
    }

    /**
     * Granted: bbbbbb-bordered background and not clickable. Missing: 28d4cf-bordered background
     * and clickable, so the user can tap it to request the grant.
     */
    private fun applyFloatState(): Boolean {
        val allow = canDrawOverlays()
        if (allow) {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = KeyedTextHelper.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = false
        } else {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = KeyedTextHelper.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
        }
        return allow
    }


    /**
     * Opens accessibility settings only when the service is not yet enabled. On return, ON_START
     * refreshes the button.
     */
    private fun onAccessibleClick() {
        sendStatistic(KeyedTextHelper.decode(""))
        if (!DecorateManager.isAccessibilityServiceEnabled(mContext)) {
            AppLifecycleTracker.setSkipAdOnResume()
            DecorateManager.openAccessibilitySettings(mContext)
        }
    }


    /**
     * Same styling rules as applyFloatState, but checked with the view's context rather than
     * mContext.
     */
    private fun applyAccessibleState(): Boolean {
        val accessible = DecorateManager.isAccessibilityServiceEnabled(context)
        if (accessible) {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = KeyedTextHelper.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
        } else {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = KeyedTextHelper.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
        }
        return accessible
    }

    private fun onFloatGuideClick() {
        AccessibilityHelper.openFloatGuide(context)
    }

    private fun onAccessibleGuideClick() {
        AccessibilityHelper.openAccessibleGuide(context)
    }

    /**
     * Both permissions are re-checked at tap time rather than read from the button state. For
     * example, with overlay granted and accessibility off, a toast is shown and the dialog stays
     * open.
     */
    private fun onNextClick() {
        sendStatistic(KeyedTextHelper.decode(""))
        val accessible = DecorateManager.isAccessibilityServiceEnabled(mContext)
        val overlay = canDrawOverlays()
        if (accessible && overlay) {
            listener()
            dismissPopup()
        } else {
            ToastUtils.showShort(KeyedTextHelper.decode(""))
        }
    }

    /**
     * The four branches cover every combination of the two flags. With only overlay granted, the
     * second branch sends its event.
     */
    private fun reportPermissionStatus() {
        val accessible = DecorateManager.isAccessibilityServiceEnabled(mContext)
        val overlay = canDrawOverlays()
        if (accessible && overlay) {
            sendStatistic(KeyedTextHelper.decode(""), event = KeyedTextHelper.decode(""))
        } else if (overlay) {
            sendStatistic(KeyedTextHelper.decode(""), event = KeyedTextHelper.decode(""))
        } else if (accessible) {
            sendStatistic(KeyedTextHelper.decode(""), event = KeyedTextHelper.decode(""))
        } else {
            sendStatistic(KeyedTextHelper.decode(""), event = KeyedTextHelper.decode(""))
        }
    }

}
