/*
 * A bottom popup that helps the user grant two permissions, drawing over other apps and an
 * accessibility service, and reports analytics events about them. On creation it reports one event
 * describing which permissions are already granted, registers a lifecycle observer on the host
 * activity, and wires up the two buttons. Each button click reports an event and, if its
 * permission is still missing, sends the user to the system request or settings screen. Whenever
 * the activity reaches ON_START, for example on returning from those screens, the observer
 * restyles both buttons. The observer is removed again when the dialog is dismissed.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import kotlinx.android.synthetic.main.dialog_desktop_island_repair.view.*

import unnamed.AppLifecycleTracker
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
 * The three constructor strings default to empty and are attached to every analytics event this
 * dialog sends.
 */
class DesktopIslandRepairDialog(
    var mContext: AppCompatActivity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = "",
) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int = R.layout.dialog_desktop_island_repair

    override fun onCreate() {
        // Reports the permission state once per creation. The observer registered next receives
        // ON_START at once if the activity is already started, because AndroidX Lifecycle replays
        // events up to the current state, so the button backgrounds and texts are set right after
        // creation too.
        refreshButtons()
        (mContext as AppCompatActivity?)?.lifecycle?.addObserver(observer)
        //设置监听器
        initListener()
    }

    override fun onDismiss() {
        (mContext as AppCompatActivity?)?.lifecycle?.removeObserver(observer)
        // The observer is removed before the base dismissal, so later ON_START events no longer
        // reach this dialog's views and the activity lifecycle stops holding the dialog.
        super.onDismiss()
    }

    private fun initListener() {
        tvFloat.setOnClickListener {
            trackEvent(KeyedTextHelper.decode(""))

            // A request is made only while the permission is missing, so a click on an already
            // granted button only reports the event.
            if (!canDrawOverlays()) {
                // Set before leaving for the system screen, because the app goes to the background
                // and is resumed when the user returns.
                AppLifecycleTracker.setSkipAdOnResume()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                    }

                    override fun onDenied() {
                        // A denial only shows a short toast, and the button keeps its pending
                        // styling until the next ON_START.
                        ToastUtils.showShort(KeyedTextHelper.decode(""))
                    }
                })
            }
        }
        tvAccessible.setOnClickListener {
            trackEvent(KeyedTextHelper.decode(""))

            // Same pattern as the overlay button, but accessibility cannot be requested in place,
            // so the system accessibility settings are opened instead.
            if (!DecorateManager.isAccessibilityServiceEnabled(mContext)) {
                AppLifecycleTracker.setSkipAdOnResume()
                DecorateManager.openAccessibilitySettings(mContext)
            }
        }
    }

    //上报当前权限状态
    private fun refreshButtons() {
        // Chooses one of four events from the two permission flags: both granted, overlay only,
        // accessibility only, or neither. For example, overlay granted with accessibility off
        // fails the first test, passes the second and reports the overlay-only event.
        val canAccessibleService =
            DecorateManager.isAccessibilityServiceEnabled(mContext)
        val canDrawOverlays = canDrawOverlays()
        if (canAccessibleService && canDrawOverlays) {
            trackEvent(
                "",
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode("")
            )
        } else if (canDrawOverlays) {
            trackEvent(
                "",
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode("")
            )
        } else if (canAccessibleService) {
            trackEvent(
                "",
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode("")
            )
        } else {
            trackEvent(
                "",
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode("")
            )
        }
    }

    /**
     * Every event carries objectState, activityEnter and orderId from the constructor. Callers
     * vary only the element type and, optionally, the object name and type.
     */
    private fun trackEvent(
        eltTypeName: String,
        objName: String = KeyedTextHelper.decode(""),
        objType: String = ""
    ) {
        EventTracker.track(
            KeyedTextHelper.decode(""),
            EventTracker.createEvent(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                eltTypeName,
                objName,
                objType,
                objectState,
                activityEnter = activityEnter,
                objID = orderId
            )
        )
    }

    /**
     * Runs on each ON_START of the host activity, which is how the buttons catch up after the user
     * returns from a permission screen.
     */
    private val observer = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            refreshAccessibleButton()
            refreshFloatButton()
        }
    }

    /**
     * Styles the overlay button as done or pending and returns whether the permission is granted.
     * When granted it gets the first drawable, its text and isClickable false. When missing it
     * gets the second drawable and set, with isClickable true.
     */
    private fun refreshFloatButton(): Boolean {
        if (canDrawOverlays()) {
            tvFloat.setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            tvFloat.setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
            tvFloat.text = KeyedTextHelper.decode("")
            tvFloat.isClickable = false
            return true
        }
        tvFloat.setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
        tvFloat.setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
        tvFloat.text = KeyedTextHelper.decode("")
        tvFloat.isClickable = true
        return false
    }

    /**
     * Mirror of refreshFloatButton for the accessibility service, checked against the view's own
     * context rather than mContext.
     */
    private fun refreshAccessibleButton(): Boolean {
        if (DecorateManager.isAccessibilityServiceEnabled(context)) {
            tvAccessible.setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            tvAccessible.setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
            tvAccessible.text = KeyedTextHelper.decode("")
            tvAccessible.isClickable = false
            return true
        }
        tvAccessible.setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
        tvAccessible.setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
        tvAccessible.text = KeyedTextHelper.decode("")
        tvAccessible.isClickable = true
        return false
    }

    private fun canDrawOverlays(): Boolean {
        // Before Android 6.0 (API 23) there is no runtime overlay permission, so the check counts
        // as granted there. From API 23 on, PermissionUtils is asked.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }
}
