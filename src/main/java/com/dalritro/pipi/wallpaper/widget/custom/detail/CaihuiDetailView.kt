/*
 * Shows the Caihui 4*6 detail screen: loadContent inflates two layouts, turns helper's current and
 * total values into a whole-number percentage, then writes it to a progress bar and a label. A
 * per-instance map caches views by id until clearViewCache empties it.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R

import unnamed.KeyedTextHelper

/**
 * Caihui 4*6详情界面实现类
 */
class CaihuiDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {


    @SuppressLint("SetTextI18n")
    override fun loadContent() {
        inflateLayout(R.layout.view_super_widget_caihui_46_1)
        inflateLayout(R.layout.layout_super_widget_caihui_46_1)
        val currentValue = helper.getCurrentValue()
        val totalValue = helper.getTotalValue()
        // Float division, then truncation: 3 of 8 gives 37.5, which is shown as 37. With a zero
        // total the result is 0 when current is also 0, and Int.MAX_VALUE otherwise.
        val i = (currentValue.toFloat() / totalValue * 100).toInt()
        val tvProgress = findViewById<ProgressBar>(com.telvalio.tcbz.R.id.tvProgress)
        val tvProgressText = findViewById<TextView>(R.id.tvProgressText)
        val s = KeyedTextHelper.resolveText("")
        // The label is the resolved prefix followed by the percent, e.g. prefix + "37%".
        tvProgressText.setText(s + i + "%")
        // ProgressBar clamps any value outside its min–max range.
        tvProgress.setProgress(i)
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() = viewCache.clear()

    override fun getCachedView(id: Int): View? {
        // Null lookups are not stored, so an absent id is searched again on the next call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

}
