/*
 * Shows a centered popup that offers a VIP trial. It pulses the main button, shows the pay page
 * source or fallback text, logs show, close and VIP-tap events, and opens the VIP page on tap. It
 * registers with the default EventBus when attached and unregisters on dismiss. On every dismiss,
 * closeCall receives closeState: 1 if a SceneWrapper event closed it, otherwise 0. Because the
 * subscription is sticky, a SceneWrapper posted with postSticky before attach is delivered at
 * registration and closes the popup right away.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomConstraintLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.SceneWrapper
import unnamed.VipNavigator

class OnTrialVipDialog(mContext: Context, var closeCall: (closeState:Int) -> Unit) : BaseCenterPopupView(mContext) {

    /**
     * Only onMessageEvent sets this to 1.
     */
    var closeState = 0
    private val viewCache = mutableMapOf<Int, View>()
    var mContext: Context = mContext
    override fun getImplLayoutId(): Int = R.layout.dialog_on_trial_vip

    override fun onCreate() {
        super.onCreate()
        cachedView<BoomConstraintLayout>(R.id.clOnTrialVip)!!.startPulse()
        val pageSource = PayManager.getPageSource()
        // TextUtils.isEmpty covers both null and "", and either case shows the fallback text.
        cachedView<TextView>(R.id.tvOnTrialVip)!!.text =
            if (TextUtils.isEmpty(pageSource)) KeyedTextHelper.resolveText("") else pageSource
        cachedView<ImageView>(R.id.imgClose)!!.setOnClickListener { onCloseClick(it) }
        // The pulsing layout is also the tap target.
        cachedView<BoomConstraintLayout>(R.id.clOnTrialVip)!!.setOnClickListener { onVipClick(it) }

    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildParams(
                page_name = KeyedTextHelper.resolveText(""),
                event_name = KeyedTextHelper.resolveText(""),
                mPageUrl = KeyedTextHelper.resolveText("")
            )
        )

    }
    /**
     * Lets the popup grow to the full screen width.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }
    private fun onCloseClick(it: View) {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildParams(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("")
            )
        )
        // closeState stays 0, so closeCall gets 0 for a user close.
        dismissDialog()
    }

    private fun onVipClick(it: View) {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildParams(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("")
            )
        )
        // The popup is not dismissed here and stays open behind the VIP page.
        VipNavigator.openVipPage(mContext, EventHelper().apply { fromPage = KeyedTextHelper.resolveText("") })

    }

    override fun onDismiss() {
        super.onDismiss()
        // Unregisters before the callback runs, so no further SceneWrapper events reach this
        // popup.
        EventBus.getDefault().unregister(this)
        closeCall.invoke(closeState)
    }

    override fun onAttach() {
        super.onAttach()
        // Pairs with the unregister in onDismiss.
        EventBus.getDefault().register(this)
    }

    // Looks a view up by id once and keeps it for later calls (its own name: the base popup has a findCachedView of another form).
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> cachedView(viewId: Int): T? {
        var view = viewCache[viewId]
        if (view == null) {
            // A missing id returns null without caching.
            view = findViewById<T>(viewId) ?: return null
            viewCache[viewId] = view
        }
        // as? gives null for a view of another type, so the caller's !! throws a
        // NullPointerException.
        return view as? T
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(y: SceneWrapper) {
        // Set before dismissDialog so that onDismiss passes 1 to closeCall.
        closeState = 1
        dismissDialog()
    }


}
