/*
 * Shows a centred popup offering to add a dynamic widget. Showing it marks a popup as shown in
 * AppStateManager and logs an event. Each of the two buttons logs its own event and dismisses the
 * popup, and the add button then calls Widget4DynamicWallpaperManager.addWidgetByApp.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class AddDynamicWidgetDialog(
    mContext: Context,
) : BaseCenterPopupView(mContext) {

    /**
     * Keeps the constructor context so the add click can still pass it to addWidgetByApp after the
     * popup is dismissed.
     */
    var mContext: Context = mContext

    override fun getMaxWidth(): Int {
        // Caps the width at the screen width minus 32dp; for example, a 1080px screen at density 3
        // gives 1080 - 96 = 984px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_dynamic_widget
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.instance.trackEvent(
                KeyedTextHelper.decode(""),
                EventTracker.instance.copy(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            EventTracker.instance.trackEvent(
                KeyedTextHelper.decode(""),
                EventTracker.instance.copy(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            dismiss()
            // This runs after dismiss(), so the popup is already closing when the widget add is
            // requested.
            Widget4DynamicWallpaperManager.addWidgetByApp(mContext)
        }
    }


    override fun onShow() {
        super.onShow()
        AppStateManager.instance.markPopupShown()
        EventTracker.instance.trackEvent(
            KeyedTextHelper.decode(""),
            EventTracker.instance.copy(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                page_type = KeyedTextHelper.decode("")
            )
        )
    }
}
