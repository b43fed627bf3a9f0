/*
 * Pair of radio buttons that choose 12- or 24-hour time. Checked changes reach the listener only
 * when the new button id differs from the last recorded one. setTimeFormat records the id before
 * checking it, so format changes made in code are not reported back.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * Clock Time Format View (12-hour / 24-hour)
 */
class ClockTimeFormatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Lazy, so the lookup runs after init has inflated the layout.
     */
    private val radioGroup: RadioGroup by lazy { findViewById(R.id.radioGroup) }
    /**
     * Starts at the 24-hour button until setTimeFormat is called.
     */
    private var checkedId = R.id.rb24

    var listener: FormatListener? = null

    interface FormatListener {
        fun onFormatChanged(is24HourFormat: Boolean)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_time_format_select, this)
        radioGroup.setOnCheckedChangeListener { group, _ ->
            onRadioChecked(group.checkedRadioButtonId)
        }
    }

    private fun onRadioChecked(id: Int) {
        // clearCheck reports -1, and reselecting the same button repeats the current id: neither
        // reaches the listener.
        if (id != -1 && id != checkedId) {
            checkedId = id
            listener?.onFormatChanged(checkedId == R.id.rb24)
        }
    }

    fun setTimeFormat(format: EditConfig.TimeFormat) {
        // Clearing first and updating checkedId before check() means the callbacks that follow
        // match checkedId, so nothing is reported.
        radioGroup.clearCheck()
        checkedId = if (format.is24HourFormat) {
            R.id.rb24
        } else {
            R.id.rb12
        }
        radioGroup.check(checkedId)
    }
}
