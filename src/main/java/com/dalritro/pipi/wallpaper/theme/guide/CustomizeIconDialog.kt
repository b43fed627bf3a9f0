/*
 * Shows a bottom popup guide for customizing icons and reports the user's choice through listener.
 * initViews logs an opening event and then sets up two paths. The tutorial button calls
 * AccessibilityHelper.openAccessibility and passes false. Any view in the gpAllSelect group passes
 * true. Both paths dismiss the popup after the listener runs, and onCreate tells GuideManager that
 * this guide was shown.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import unnamed.AccessibilityHelper
import unnamed.EventTracker
import unnamed.GuideManager
import unnamed.StringDecoder

class CustomizeIconDialog(var mContext: Context, var listener: (Boolean) -> Unit) :
    BaseBottomPopupView(mContext) {

    interface CustomizeIconCallback {
        fun onResult(b: Boolean)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_customize_icon_guide

    override fun initViews() {
        trackEvent(
            eventId = "",
            eventName = StringDecoder.decode("")
        )
        
        // 跳转到教程
        findViewById<TextView>(R.id.customizeViewTutorial).setOnClickListener {
            trackEvent(
                eventId = StringDecoder.decode(""),
                eventName = StringDecoder.decode("")
            )
            AccessibilityHelper.openAccessibility(mContext, true)
            // The listener runs before dismiss, so the caller gets false while the popup is still
            // attached.
            listener.invoke(false)
            dismiss()
        }
        
        val gpApply = findViewById<Group>(R.id.gpAllSelect)
        gpApply.setGroupClickListener {
            
            // The view ids are compared so that only a click on label_3 logs the extra event.
            // Every other group member still reaches listener(true) below.
            if (it.id == findViewById<TextView>(R.id.label_3).id) {
                trackEvent(
                    eventId = StringDecoder.decode(""),
                    eventName = StringDecoder.decode("")
                )
            }
            listener.invoke(true)
            dismiss()
        }
    }

    /**
     * Every event in this dialog goes through here. buildParams combines two fixed decoded values
     * with the caller's id and name, and track sends the result with a fixed decoded first
     * argument.
     */
    private fun trackEvent(eventId: String, eventName: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventId,
                eventName
            )
        )
    }

    override fun onCreate() {
        super.onCreate()
        GuideManager.onCustomizeIconGuideShow()
    }
}
