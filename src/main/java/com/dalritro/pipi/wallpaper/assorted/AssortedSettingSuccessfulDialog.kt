/*
 * A centered popup that confirms a setting: it colors three text segments in tv2, hides tv3 and
 * reports analytics events tagged with object_id. onCreate runs initViews and then
 * bindClickListeners. Binding sends one event per creation, and each button tap sends a choice
 * event before dismissing.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
 * The activity is handed to the base popup, and object_id goes into every event this dialog
 * tracks.
 */
class AssortedSettingSuccessfulDialog(
    var activity: Activity,
    var object_id: String,
) : BaseCenterPopupView(activity) {

    override fun onCreate() {
        initViews()
        bindClickListeners()
    }

    override fun bindClickListeners() {
        // The choice is reported before dismiss, so the event is sent while the dialog is still
        // showing.
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            reportChoice(KeyedTextHelper.decode(""))
            dismiss()
        }
        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
            reportChoice(KeyedTextHelper.decode(""))
            dismiss()
        }

        // This runs at bind time, not on a click, so it fires once each time onCreate runs.
        EventTracker.track(
            KeyedTextHelper.decode(""),
            EventTracker.buildParams(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                action_type = KeyedTextHelper.decode(""),
                object_id = object_id
            )
        )
    }

    override fun initViews() {
        // post defers the span build to a later turn of tv2's UI message queue instead of running
        // it during onCreate.
        findViewById<TextView>(R.id.tv2).post {
            applyHighlightSpans(findViewById(R.id.tv2))
        }
        findViewById<TextView>(R.id.tv3).visibility = View.GONE
    }

    /**
     * args_id is passed in the third position and object_id in the fifth, unlike the named
     * action_type call above.
     */
    private fun reportChoice(args_id: String) {
        EventTracker.track(
            KeyedTextHelper.decode(""),
            EventTracker.buildParams(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                args_id,
                KeyedTextHelper.decode(""),
                object_id
            )
        )
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_layout_setting_callback_for_decorate

    /**
     * Each append is followed by its own color. Color.parseColor throws IllegalArgumentException
     * on an unparsable string, and create() sets the built text on tv.
     */
    private fun applyHighlightSpans(tv: TextView) {
        SpanUtils.with(tv)
            .append(KeyedTextHelper.decode(""))
            .setForegroundColor(Color.parseColor(KeyedTextHelper.decode("")))
            .append(KeyedTextHelper.decode(""))
            .setForegroundColor(Color.parseColor(KeyedTextHelper.decode("")))
            .append(KeyedTextHelper.decode(""))
            .setForegroundColor(Color.parseColor(KeyedTextHelper.decode("")))
            .create()
    }

}
