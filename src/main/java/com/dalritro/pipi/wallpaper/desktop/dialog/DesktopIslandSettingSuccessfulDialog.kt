/*
 * A centered popup that reports an exposure event when created, loads an ad into its flAd
 * container, and offers a close icon and a confirm button. Both buttons report their own click
 * event and then dismiss. Every dismissal through dismiss runs the closListeners callback after
 * the base dismissal.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.app.Activity

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdTag

import kotlinx.android.synthetic.main.layout_dialog_island_setting_success.view.*

import unnamed.AdSlot2
import unnamed.AdState2
import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
 * closListeners is invoked once per dismiss call, and the three strings are attached to every
 * tracked event.
 */
class DesktopIslandSettingSuccessfulDialog(
    var activity: Activity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = "",
    val closListeners: () -> Unit
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_island_setting_success

    override fun onCreate() {
        trackEvent("", KeyedTextHelper.decode(""))
        initListener()
        loadAd()
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after the popup's own dismissal, so the caller reacts only once the dialog is
        // already closing.
        closListeners()
    }

    private fun loadAd() {
        // The ad is shown as soon as it finishes loading, inside flAd, with the host activity
        // passed for display.
        AdSlot2.AdBuilder(AdTag.AD_33033)
            .enableShowWhenLoaded()
            .container(AdState2().apply {
                setContainer(flAd)
            }).build()
            .show(activity)
    }

    private fun initListener() {
        imgSettingClose.setOnClickListener {
            trackEvent(KeyedTextHelper.decode(""))
            this.dismiss()
        }
        tvSetCallSure.setOnClickListener {
            trackEvent(KeyedTextHelper.decode(""))
            this.dismiss()
        }
    }

    /**
     * objectState, activityEnter and orderId from the constructor go into each event. Unlike the
     * repair dialog, there is no object type argument.
     */
    private fun trackEvent(
        eltTypeName: String,
        objName: String = KeyedTextHelper.decode("")
    ) {
        EventTracker.track(
            KeyedTextHelper.decode(""),
            EventTracker.createEvent(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                eltTypeName,
                objName,
                objState = objectState,
                activityEnter = activityEnter,
                objID = orderId
            )
        )
    }
}
