/*
 * Bottom sheet that guides the user through granting the overlay permission and enabling the
 * accessibility service before a decoration is applied. Each permission row has a button that
 * opens the matching system screen, and the two update methods repaint that row as granted or
 * pending. Once both permissions hold, tapping either row's button dismisses the sheet. onDismiss
 * checks AssortedDecorate.canDecorate again and runs listener only when it passes, so every close
 * path, including the close icon, goes through that check.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct
import unnamed.AppLifecycleTracker
import unnamed.DecorateManager
import unnamed.KeyedTextHelper

class PermissionForDecorateViewDialog(
    var mContext: Activity,
    val listener: () -> Unit
) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_decorate_view
    }

    private fun isFloatGranted(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    // Refresh both permission rows whenever the user comes back from the settings screens.
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        updateAccessibleUi()
        updateFloatUi()
    }

    /**
     * Only wires the clicks; row visuals come from the two update methods that onStart calls.
     */
    override fun onCreate() {
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            onFloatClick()
        }

        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            onAccessibleClick()
        }

        findViewById<TextView>(R.id.tvCourse).setOnClickListener {
            openCourse()
        }

        findViewById<ImageView>(R.id.close).setOnClickListener {
            onCloseClick()
        }
    }

    /**
     * Every dismiss() call in this class ends here, whether from the close icon or after a grant,
     * so the listener fires only if both permissions hold at that moment.
     */
    override fun onDismiss() {
        super.onDismiss()

        if (AssortedDecorate.canDecorate(mContext)) {
            listener()
        }
    }

    /**
     * The sheet is not dismissed here, so returning from the tutorial lands back on it.
     */
    private fun openCourse() {
        Intent(mContext, Course4DecorateAct::class.java)
            .apply { mContext.startActivity(this) }
    }

    private fun onFloatClick() {
        if (!isFloatGranted()) {
            // Called before leaving for the system permission screen, since returning from it
            // resumes the app.
            AppLifecycleTracker.setSkipAdOnResume()
            PermissionUtils
                .requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {

                    }

                    override fun onDenied() {
                        ToastUtils.showShort(KeyedTextHelper.resolveText(""))
                    }

                })
        } else {
            // Overlay already granted: the sheet closes only if accessibility is also enabled;
            // otherwise the tap does nothing.
            if (AssortedDecorate.canDecorate(mContext)) {
                dismiss()
            }
        }
    }

    private fun onAccessibleClick() {
        if (!DecorateManager.isAccessibilityServiceEnabled(mContext)) {
            AppLifecycleTracker.setSkipAdOnResume()
            DecorateManager.openAccessibilitySettings(mContext)
        } else {
            // Accessibility already enabled: the sheet closes only if the overlay is also granted;
            // otherwise the tap does nothing.
            if (AssortedDecorate.canDecorate(mContext)) {
                dismiss()
            }
        }

    }

    private fun onCloseClick() {
        dismiss()
    }

    /**
     * Returns true when the service is enabled, though onStart ignores the value. The granted
     * branch shows the white card and the grant badge and makes the button unclickable, while the
     * pending branch restores the blue card and a clickable button.
     */
    private fun updateAccessibleUi(): Boolean {
        return if (
            DecorateManager.isAccessibilityServiceEnabled(context)
        ) {
            findViewById<ConstraintLayout>(R.id.clAccessible)
                .setBackgroundResource(R.drawable.bg_white_c16)

            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)

            // Colors are parsed at runtime from resolved text, so a value that is not a valid
            // color string makes Color.parseColor throw IllegalArgumentException.
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            findViewById<TextView>(R.id.tv22).text = KeyedTextHelper.resolveText("")
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).text = ""
            findViewById<TextView>(R.id.tvAccessible).isClickable = false

            true
        } else {
            findViewById<ConstraintLayout>(R.id.clAccessible)
                .setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)

            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            val str = "" +
                "${resources.getString(R.string.app_name)}" +
                ""
            // SpanUtils styles the most recently appended segment, so setForegroundColor colors
            // only str and the final append stays unstyled.
            findViewById<TextView>(R.id.tv22).text = SpanUtils.with(findViewById(R.id.tv22))
                .append(KeyedTextHelper.resolveText(""))
                .append(str)
                .setForegroundColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                .append(KeyedTextHelper.resolveText(""))
                .create()
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible).text = KeyedTextHelper.resolveText("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true

            false
        }
    }

    /**
     * Mirrors updateAccessibleUi for the overlay row, driven by isFloatGranted; returns true when
     * the permission is granted.
     */
    private fun updateFloatUi(): Boolean {
        return if (
            isFloatGranted()
        ) {
            findViewById<ConstraintLayout>(R.id.clFloat)
                .setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            findViewById<TextView>(R.id.tv32).text = KeyedTextHelper.resolveText("")
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat).text = ""
            findViewById<TextView>(R.id.tvFloat).isClickable = false
            true
        } else {
            findViewById<ConstraintLayout>(R.id.clFloat)
                .setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            // Here the app name is appended directly, so the foreground color applies to that
            // segment alone.
            findViewById<TextView>(R.id.tv32).text = SpanUtils.with(findViewById(R.id.tv32))
                .append(KeyedTextHelper.resolveText(""))
                .append(resources.getString(R.string.app_name))
                .setForegroundColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                .append(KeyedTextHelper.resolveText(""))
                .create()
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat).text = KeyedTextHelper.resolveText("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            false
        }
    }

}
