/*
 * Shows a bottom popup of actions for one theme: close, set wallpaper, set icon and set widget.
 * Each tap first logs a tracking event tagged with the theme id. The wallpaper button sends 100 to
 * the caller's callback. Every dismissal sends 0. The icon and widget buttons open
 * ThemeSetIconAndWidgetDialog on its first or second tab. init runs the four setup steps in a
 * fixed order, and only the listener step does any work.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.lxj.xpopup.XPopup
import unnamed.Callback3
import unnamed.DialogTask
import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
 * themeBean supplies the id attached to every tracked event and is passed on to the icon and
 * widget dialog; customCallBack receives 100 from the wallpaper button and 0 from onDismiss.
 */
class ThemeSetDialog(
    context: AppCompatActivity,
    var themeBean: ThemeBean,
    var customCallBack: Callback3<Int>
) : BaseBottomPopupView(context), DialogTask {
    var mContext: AppCompatActivity = context
    override fun getImplLayoutId(): Int = R.layout.dialog_theme_set

    override fun loadData() = Unit

    override fun initViews() = Unit

    override fun initObservers() = Unit

    override fun initListeners() {
        // Close logs its event and then dismisses, and that dismissal reaches onDismiss, so the
        // callback also gets 0 afterwards.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    id = themeBean.id.toString()
                )
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    id = themeBean.id.toString()
                )
            )
            // This button does not dismiss the popup; it only reports 100, so the popup stays on
            // screen until closed by other means.
            customCallBack.call(100)
        }
        findViewById<TextView>(R.id.tvSetIcon).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    id = themeBean.id.toString()
                )
            )
            // The final argument 0 opens the new dialog on tab index 0, which holds the icon
            // fragment; the widget button below passes 1 for the widget fragment.
            XPopup.Builder(mContext)
                .dismissOnBackPressed(true).dismissOnTouchOutside(true)
                .asCustom(ThemeSetIconAndWidgetDialog(mContext as AppCompatActivity, themeBean, 0))
                .show()
        }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    id = themeBean.id.toString()
                )
            )
            XPopup.Builder(mContext)
                .dismissOnBackPressed(true).dismissOnTouchOutside(true)
                .asCustom(ThemeSetIconAndWidgetDialog(mContext as AppCompatActivity, themeBean, 1))
                .show()
        }
    }

    /**
     * The base init runs first, then the setup steps; loadData, initViews and initObservers are
     * empty here, so only the click listeners get installed.
     */
    override fun init() {
        super.init()
        // 执行初始化任务
        loadData()
        initViews()
        initListeners()
        initObservers()
    }

    /**
     * Logs one display event each time the popup is shown, tagged with the theme id.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            KeyedTextHelper.decode(""),
            EventTracker.buildParams(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                action = KeyedTextHelper.decode(""),
                id = themeBean.id.toString()
            )
        )
    }
    
    /**
     * 更新壁纸按钮状态
     */
    fun updateWallpaperButton(isRunning: Boolean) {
        // Only a true value changes anything: the wallpaper button becomes non-clickable and gets
        // new text, background and text color; false leaves the button as it is. The safe call
        // skips the update if the view is not found.
        if (isRunning) {
            findViewById<TextView>(R.id.tvSetWallpaper)?.apply {
                isClickable = false
                setText(KeyedTextHelper.decode(""))
                setBackgroundResource(R.drawable.bg_f4f5f6_c35)
                setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
            }
        }
    }

    /**
     * Runs on every dismissal, including the one from the close button, and reports 0 after the
     * base handling.
     */
    override fun onDismiss() {
        super.onDismiss()
        customCallBack.call(0)
    }
}
