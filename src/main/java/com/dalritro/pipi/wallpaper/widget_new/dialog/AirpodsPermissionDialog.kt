/*
 * A bottom popup that shows two permission rows, for Bluetooth and for drawing overlays, and
 * reports views and taps through EventTracker. onShow wires the buttons and registers a lifecycle
 * observer, and onDismiss unregisters it. Each time the host activity starts, the observer
 * refreshes both rows from the current permission state. The confirm button is shown, and acts,
 * only once the overlay check passes. It then hands 0 to the callback and closes.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AccessibilityHelper
import unnamed.AppLifecycleTracker
import unnamed.Callback3
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.VendorSettingsLauncher

@SuppressLint("ViewConstructor")
class AirpodsPermissionDialog(
    context: Context,
    private val titleText: String = "",
    private val messageText: String = "",
    private val buttonText: String = "",
    private val callback: Callback3<Int>
) : BaseBottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_airpods_permission
    }

    /**
     * With an androidx Lifecycle, an observer added after the activity has started is brought up
     * to the current state at once. So both rows refresh as soon as the popup shows. If the
     * context is not an AppCompatActivity, no refresh ever runs.
     */
    override fun onShow() {
        (context as? AppCompatActivity)?.lifecycle?.addObserver(observer)
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            dismiss()
        }
        (findCachedView(R.id.tvBluetoothOpen) as TextView).setOnClickListener {
            // Already granted means no event is logged and settings are not opened.
            if (isBluetoothGranted()) return@setOnClickListener
            showContent(
                KeyedTextHelper.parse(""),
                btnClick = KeyedTextHelper.parse(""),
                status = if (isWindowGranted()) KeyedTextHelper.parse("") else ""
            )
            // The new state is read by the ON_START observer when the user comes back to the
            // activity, not from the request code.
            VendorSettingsLauncher.startSettingsForResult(context, 200)
        }
        (findCachedView(R.id.tvWindowOpen) as TextView).setOnClickListener {
            if (isWindowGranted()) return@setOnClickListener
            showContent(
                KeyedTextHelper.parse(""),
                btnClick = KeyedTextHelper.parse(""),
                status = if (isWindowGranted()) KeyedTextHelper.parse("") else ""
            )
            // This is set before leaving for the system overlay screen, whose return resumes the
            // app.
            AppLifecycleTracker.setSkipAdOnResume()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                }

                override fun onDenied() {
                    ToastUtils.showShort(KeyedTextHelper.parse(""))
                }
            })
        }
        (findCachedView(R.id.tvBluetoothGuide) as TextView).setOnClickListener {
            AccessibilityHelper.openAccessibilitySettings(context)
        }
        (findCachedView(R.id.abSetting) as AddWidgetButton).setOnClickListener {
            // Without overlay permission the tap is ignored. refreshWindowStatus also hides this
            // button in that case.
            if (isWindowGranted()) {
                callback.call(0)
                dismiss()
            }
        }
    }

    /**
     * Logs the popup's exposure event. Its status part is filled only when overlay permission
     * already holds.
     */
    override fun initView() {
        super.initView()
        showContent(
            "",
            KeyedTextHelper.parse(""),
            KeyedTextHelper.parse(""),
            if (isWindowGranted()) KeyedTextHelper.parse("") else ""
        )
    }

    /**
     * The observer is removed first, so no refresh can run on views of a popup that is closing.
     */
    override fun onDismiss() {
        (context as? AppCompatActivity)?.lifecycle?.removeObserver(observer)
        super.onDismiss()
        showContent(
            KeyedTextHelper.parse(""),
            KeyedTextHelper.parse(""),
            KeyedTextHelper.parse(""),
            if (isWindowGranted()) KeyedTextHelper.parse("") else ""
        )
    }

    /**
     * Every event carries the constructor's title, message and button texts, plus the per-call
     * fields.
     */
    private fun showContent(
        type: String,
        from: String = KeyedTextHelper.parse(""),
        btnClick: String = "",
        status: String = "",
        itemType: String = KeyedTextHelper.parse("")
    ) {
        EventTracker.track(
            KeyedTextHelper.parse(""),
            EventTracker.buildPayload(
                KeyedTextHelper.parse(""),
                itemType,
                type,
                from,
                btnClick,
                buttonText,
                title = titleText,
                status = status,
                content = messageText
            )
        )
    }

    /**
     * The guide link shows only while Bluetooth counts as not granted.
     */
    private fun refreshBluetoothStatus() {
        val granted = isBluetoothGranted()
        val view = findCachedView(R.id.tvBluetoothOpen) as TextView
        updateViewState(granted, view)
        (findCachedView(R.id.tvBluetoothGuide) as TextView).visibility = if (granted) View.GONE else View.VISIBLE
    }

    /**
     * Counts as granted only below API 31. For example, API 30 gives true and API 33 gives false.
     * No runtime permission is read.
     */
    private fun isBluetoothGranted(): Boolean {
        return Build.VERSION.SDK_INT < 31
    }

    private fun refreshWindowStatus() {
        val granted = isWindowGranted()
        val view = findCachedView(R.id.tvWindowOpen) as TextView
        updateViewState(granted, view)
        (findCachedView(R.id.abSetting) as AddWidgetButton).visibility = if (granted) View.VISIBLE else View.GONE
    }

    /**
     * Below API 23 this is always true. On API 26, for example, it depends on the overlay
     * permission.
     */
    private fun isWindowGranted(): Boolean {
        return Build.VERSION.SDK_INT < 23 || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * A granted row loses its background and turns white. An ungranted row gets the rounded white
     * background and a parsed text colour.
     */
    private fun updateViewState(isOpened: Boolean, view: TextView) {
        if (isOpened) {
            view.text = KeyedTextHelper.parse("")
            view.background = null
            view.setTextColor(Color.WHITE)
        } else {
            view.text = KeyedTextHelper.parse("")
            view.setBackgroundResource(R.drawable.bg_white_c14)
            view.setTextColor(Color.parseColor(KeyedTextHelper.parse("")))
        }
    }


    // Refreshes both permission states when the host activity comes back to the foreground
    private val observer = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            refreshBluetoothStatus()
            refreshWindowStatus()
        }
    }


    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Memoizes view lookups by id. Misses are not stored, so a later call searches again.
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * After clearing, each lookup goes back to findViewById.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }
}
