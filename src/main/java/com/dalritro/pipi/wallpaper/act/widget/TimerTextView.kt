/*
 * Displays an hours, minutes and seconds readout whose child layout is picked by the TimerText
 * style attribute. The init block reads that attribute and defers inflation with post. setTime
 * also defers its rendering with post, so renders queued later run after the inflation queued at
 * construction. By then the tvHour, tvMinute and tvSecond views can be looked up.
 */
package com.dalritro.pipi.wallpaper.act.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads
import unnamed.KeyedTextHelper

class TimerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimerText)
        val style = typedArray.getString(R.styleable.TimerText_style)?:KeyedTextHelper.decode("")
        // Inflation is posted rather than done immediately, which keeps it on the view's message
        // queue ahead of any rendering posted later.
        post {
            applyStyle(style)
        }
    }

    private fun applyStyle(style: String) {
        when (style) {
            KeyedTextHelper.decode("") -> {
                LayoutInflater.from(context).inflate(R.layout.layout_timer_count, this)
            }
            KeyedTextHelper.decode("") -> {
                LayoutInflater.from(context).inflate(R.layout.layout_timer_count_style_1, this)
            }
        }
    }

    private fun renderTime(timeMillis: Long) {
        var value = timeMillis
        // Negative remaining time is clamped to zero, so every field shows zero instead of a
        // negative part.
        if (value < 0){
            value = 0
        }
        // For example, 3,725,000 ms gives 1 hour, then the 125,000 remainder gives 2 minutes, then
        // 5,000 gives 5 seconds. Hours are not wrapped at 24, and values under 10 get a decoded
        // prefix.
        var hours = value / (1000 * 60 * 60)
        findViewById<TextView>(R.id.tvHour).text = if (hours >= 10){"$hours"}else{KeyedTextHelper.decode("") + hours}
        value %= (1000 * 60 * 60)

        val minutes = value / (1000 * 60)
        findViewById<TextView>(R.id.tvMinute).text = if (minutes >= 10){"$minutes"}else{KeyedTextHelper.decode("") + minutes}
        value %= (1000 * 60)

        val seconds = value / 1000
        findViewById<TextView>(R.id.tvSecond).text = if (seconds >= 10){"$seconds"}else{KeyedTextHelper.decode("") + seconds}

    }

    /**
     * Rendering is posted so it runs on the view's message queue after the pending inflation.
     */
    fun setTime(timeMillis: Long){
        post {
            renderTime(timeMillis)
        }
    }


}
