/*
 * Inflates a minus, value, plus row that adjusts an icon corner value by one per tap, within the
 * IconCorner's min and max. Each accepted tap updates curCorner, the tvCorner label and the held
 * IconCorner, then passes that same object to the listener. applyIconCorner adopts a caller's
 * IconCorner without notifying anyone.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_icon_corner.view.*

class IconCornerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    var iconCorner = EditConfig.IconCorner()
    // Taps step from this field, while the first label shows iconCorner.corner; applyIconCorner
    // sets both from one source.
    var curCorner = 10
    var listener: OnCornerChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_corner, this)
        refreshCornerText()
        initListener()
    }

    private fun initListener() {
        tvSub.setOnClickListener {
            val tempCorner = curCorner - 1
            if (tempCorner < iconCorner.min) return@setOnClickListener
            curCorner = tempCorner
            tvCorner.text = "$curCorner"
            iconCorner.corner = curCorner
            listener?.onChanged(iconCorner)
        }
        tvAdd.setOnClickListener {
            val tempCorner = curCorner + 1
            // Example: curCorner 20 with max 20 gives tempCorner 21, so the tap is ignored and
            // nothing is reported.
            if (tempCorner > iconCorner.max) return@setOnClickListener
            curCorner = tempCorner
            tvCorner.text = "$curCorner"
            iconCorner.corner = curCorner
            listener?.onChanged(iconCorner)
        }
    }

    fun applyIconCorner(corner: EditConfig.IconCorner) {
        iconCorner = corner
        curCorner = iconCorner.corner
        tvCorner.text = "$curCorner"
    }

    private fun refreshCornerText() {
        tvCorner.text = "${iconCorner.corner}"
    }

    interface OnCornerChangeListener {
        fun onChanged(corner: EditConfig.IconCorner)
    }
}
