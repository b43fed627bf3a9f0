/*
 * A centered popup that fills four step labels with colored span text when created, then wires two
 * buttons. Each button logs a tracking event tagged with the `recordSource` and `widgetCode`
 * passed to the constructor, and then dismisses the popup. Those two values are read only inside
 * the click handlers. The check button also calls `AccessibilityHelper.open` before closing.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AccessibilityHelper
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 超级小组件开启弹窗
 */
@SuppressLint("ViewConstructor")
class SuperWidgetGuideDialog(context: Context, private val recordSource: String, private val widgetCode: String) :
    BaseCenterPopupView(context) {

    /**
     * Supplies the layout whose views `onCreate` looks up by id, so `tvStep1` to `tvStep4`,
     * `tvClose` and `tvCheck` must exist in it.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_guide
    }

    /**
     * Leaves 48dp of horizontal margin; on a 1080px-wide screen at density 3 this gives 1080 − 144
     * = 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        super.onCreate()
        // Step one is plain text with no spans.
        findViewById<TextView>(R.id.tvStep1).text = StringDecoder.decode("")
        // In `SpanUtils` each `setForegroundColor` applies to the segment appended just before it,
        // and `create()` writes the result into the view. `Color.parseColor` throws on a string it
        // cannot parse.
        SpanUtils.with(findViewById<TextView>(R.id.tvStep2))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .create()
        // The black middle segment wraps the app name taken from string resources.
        SpanUtils.with(findViewById<TextView>(R.id.tvStep3))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append("" + context.getString(R.string.app_name) + "")
            .setForegroundColor(Color.BLACK)
            .create()
        // Alternates colored, black, colored across three segments.
        SpanUtils.with(findViewById<TextView>(R.id.tvStep4))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()
        // The event is logged before `dismiss()`, so it is recorded even though the popup closes.
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    source = recordSource,
                    widgetCode = widgetCode
                )
            )
            dismiss()
        }
        // Logs first, then opens the helper's settings screen, then closes the popup.
        findViewById<TextView>(R.id.tvCheck).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    source = recordSource,
                    widgetCode = widgetCode
                )
            )
            // open the accessibility settings so the user can grant the service
            AccessibilityHelper.open(context)
            dismiss()
        }
    }
}
