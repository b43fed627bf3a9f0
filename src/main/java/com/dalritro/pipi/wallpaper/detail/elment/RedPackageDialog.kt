/*
 * Shows a full-width centered popup for a red package that opens in a closed state and switches to
 * an opened state when the open animation is tapped. The use button and the close button both
 * dismiss the popup, and onDismiss reports close() only while isCall2CloseDialog is still true.
 * The use button clears that flag first, so it reports onUse() instead. Creation and each button
 * tap log an event through EventTracker before doing anything else.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class RedPackageDialog(
    var mContext: Context,
    var callback: RedPackageCallback? = null,
    var redPackage: RedPackage?
) : BaseCenterPopupView(mContext) {

    /**
     * onUse is called from the use button; close is called from onDismiss, and only while
     * isCall2CloseDialog stays true.
     */
    interface RedPackageCallback {
        fun onOpen()
        fun onUse()
        fun close()
    }

    // When true, dismissing the dialog notifies callback.close()
    var isCall2CloseDialog = true

    override fun onCreate() {
        super.onCreate()
        EventTracker.track(
            KeyedTextHelper.decode(""),
            EventTracker.buildParams(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                actionType = KeyedTextHelper.decode("")
            )
        )
        // If redPackage is null, both text views get blank text; the price is filled now so it is
        // ready when showOpenedState reveals llPrice.
        findViewById<TextView>(R.id.tvPrice).text = redPackage?.amount ?: ""
        findViewById<TextView>(R.id.tvHint).text = redPackage?.redPackageDes ?: ""

        findViewById<LottieAnimationView>(R.id.imgOpen).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            // Opening only swaps the views: it neither calls the callback nor dismisses, so the
            // popup stays up until the user taps use or close.
            showOpenedState()
        }

        findViewById<LottieAnimationView>(R.id.tvUse).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            // The flag must be cleared before dismiss(), because onDismiss reads it; otherwise a
            // use tap would report both onUse() and close().
            isCall2CloseDialog = false
            callback?.onUse()
            dismiss()
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            // The flag is left true here, so this dismissal reaches callback.close() through
            // onDismiss.
            dismiss()
        }

    }

    /**
     * Hides the closed-state title, the open animation and the hint, then shows the opened title,
     * the price row and the use button, and swaps the root background to the opened artwork.
     */
    private fun showOpenedState() {
        findViewById<ImageView>(R.id.imgCloseStateTitle).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgOpen).visibility = View.GONE
        findViewById<TextView>(R.id.tvHint).visibility = View.GONE

        findViewById<TextView>(R.id.tvOpenStateTitle).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llPrice).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.tvUse).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlRootView).setBackgroundResource(R.mipmap.open_state_red_package)
    }

    override fun onDismiss() {
        super.onDismiss()
        if (isCall2CloseDialog) {
            callback?.close()
        }
    }

    /**
     * Both the popup width and its maximum width are tied to the full screen width.
     */
    override fun getPopupWidth() = ScreenUtils.getScreenWidth()
    override fun getMaxWidth() = ScreenUtils.getScreenWidth()
    override fun getImplLayoutId() = R.layout.layout_dialog_red_package
}
