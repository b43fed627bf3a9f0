/*
 * Centered popup built from a SaveWidgetEvent that offers three taps: close, open a page through
 * PageRouter, or go to MyAppWidgetAct. Each tap reports a tracking event carrying the event's
 * sourceName and sourceKey. A companion flag records whether the guide is showing and is toggled
 * by onShow and onDismiss.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import kotlinx.android.synthetic.main.dialog_save_widget_success_and_guide.view.*
import unnamed.EventTracker
import unnamed.PageRouter
import unnamed.SaveWidgetEvent
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class SaveWidgetSuccessAndGuideDialog(context: Context, private val event: SaveWidgetEvent) :
    BaseCenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_save_widget_success_and_guide

    /**
     * Caps the width at the screen width minus 48dp; for example, a 1080px screen at density 3
     * gives 1080 - 144 = 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48F)
    }

    override fun onCreate() {
        super.onCreate()
        // The message is built from two appended text parts, each with its own foreground color.
        SpanUtils.with(tvMessage)
            .append(StringDecoder.getDecodeStr(""))
            .setForegroundColor(Color.parseColor(StringDecoder.getDecodeStr("")))
            .append(StringDecoder.getDecodeStr(""))
            .setForegroundColor(Color.parseColor(StringDecoder.getDecodeStr("")))
            .create()
        tvClose.setOnClickListener { v: View ->
            EventTracker.track(StringDecoder.getDecodeStr(""), EventTracker.buildEvent(
                StringDecoder.getDecodeStr(""),
                StringDecoder.getDecodeStr(""),
                StringDecoder.getDecodeStr(""),
                StringDecoder.getDecodeStr(""),
                sourceName = event.sourceName, sourceKey = event.sourceKey))
            dismiss()
        }
        tvMessage.setOnClickListener { v: View ->
            EventTracker.track(StringDecoder.getDecodeStr(""), EventTracker.buildEvent(
                StringDecoder.getDecodeStr(""),
                StringDecoder.getDecodeStr(""),
                StringDecoder.getDecodeStr(""),
                StringDecoder.getDecodeStr(""),
                sourceName = event.sourceName, sourceKey = event.sourceKey))
            // Unlike the other two actions, this one leaves the dialog open.
            PageRouter.open(context)
        }
        tvCheck.setOnClickListener { v: View ->
            EventTracker.track(StringDecoder.getDecodeStr(""), EventTracker.buildEvent(
                StringDecoder.getDecodeStr(""),
                StringDecoder.getDecodeStr(""),
                StringDecoder.getDecodeStr(""),
                StringDecoder.getDecodeStr(""),
                sourceName = event.sourceName, sourceKey = event.sourceKey))
            MyAppWidgetAct.start(context)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // The flag lives in the companion object, so every instance shares it, and any instance's
        // dismiss clears it.
        isGuideShown = true

    }

    override fun onDismiss() {
        super.onDismiss()
        isGuideShown = false
    }

    companion object {
        // Whether this dialog is currently showing
        var isGuideShown = false
    }
}
