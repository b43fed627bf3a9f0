/*
 * A centered popup, capped at 312 dp wide, that inflates dialog_retain_vip and records a tracking
 * event through EventTracker each time onShow runs. The close icon and the tvLook text each record
 * their own event, then call callback.onConfirm() and dismiss the popup, so the host gets the same
 * confirmation whichever of the two is tapped.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.KeyedTextHelper

@SuppressLint("ViewConstructor")
class RetainVipDialog(var activity: Activity,
                      var callback: Callback2
): BaseCenterPopupView(activity) {

    /**
     * Single-method listener supplied by the host; onConfirm is reached from both tappable views,
     * and there is no separate cancel path.
     */
    interface Callback2{
        fun onConfirm()
    }

    /**
     * dp2px scales by screen density, so on a density of 2.0 the cap is 624 px.
     */
    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(312f)
    }

    override fun getImplLayoutId() = R.layout.dialog_retain_vip

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.key(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            // The callback runs before dismiss(), so the host reacts while the popup is still
            // attached.
            callback.onConfirm()
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tvLook).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.key(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            callback.onConfirm()
            dismiss()
        }
    }

    /**
     * The display event is recorded here rather than in onCreate, so it ties to showing the popup,
     * not to building its views.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            KeyedTextHelper.decode(""),
            EventTracker.key(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                dialogContent = KeyedTextHelper.decode("")
            )
        )
     }
}
