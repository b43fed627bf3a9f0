/*
 * Shows a seek bar for background transparency with a percent label beside it, and passes each
 * change to one listener. Changes made through applyAlpha are shown but not passed on: that method
 * raises isOutCall, and the next change callback clears the flag instead of notifying. When a drag
 * ends, the view sends one tracking event with the final value, the title of the current detail
 * page and the current widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_customization_background_transparent.view.*
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class BackgroundAlphaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // Set while the progress is changed from code, so that change is not reported to the listener
    var isOutCall: Boolean = false

    private var listener: ProgressListener? = null

    /**
     * Inflation must come first, because the synthetic progress and progressDisplay lookups only
     * find children once the layout is inflated.
     */
    init {
        inflateLayout()
        setupSeekBar()
    }

    private fun setupSeekBar() {
        progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label is updated for both user and code changes, so a progress of 40 shows
                // "40%".
                progressDisplay.text = "$progress%"
                // The flag covers exactly one callback: it is cleared here so that the next change
                // reaches the listener again.
                if (isOutCall) {
                    isOutCall = false
                } else {
                    listener?.onProgress(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // This fires once per finished drag, not once per step. Transparency falls back to
                // 0 when seekBar is null. The page name and widget style fall back to empty text
                // when there is no current holder or the weakly held activity is gone.
                EventTracker.track(
                    KeyedTextHelper.getString(""), EventTracker.build(
                        KeyedTextHelper.getString(""),
                        KeyedTextHelper.getString(""),
                        KeyedTextHelper.getString(""),
                        KeyedTextHelper.getString(""),
                        transparency = seekBar?.progress ?: 0,
                        currentPageName = WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle()
                            ?: "",
                        widgetStyleName = WidgetDetailAct.currentHolder?.currentWidgetCode ?: ""
                    )
                )
            }
        })
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_background_transparent, this)
    }

    /**
     * The height comes from a fixed dimension resource, not from the measured size.
     */
    fun getLayoutHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_50)
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setListeners(listener: ProgressListener) {
        this.listener = listener
    }

    /**
     * The flag is raised before assigning, so the resulting onProgressChanged is not sent back to
     * the listener.
     */
    fun applyAlpha(alpha: EditConfig.Alpha) {
        isOutCall = true
        progress.progress = alpha.alpha
    }

    interface ProgressListener {
        fun onProgress(progress: Int)
    }
}
