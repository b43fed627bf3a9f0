/*
 * Shows the 简约立体 4*6 detail screen using the weiniwu layouts, then writes MyAppWidgetHelper's
 * remaining lunar day count into tvLeftDay. Views found by id are cached per instance until
 * clearViewCache is called.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * 简约立体 4*6详情界面实现类
 */
class JianyueLitiDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {


    @SuppressLint("SetTextI18n")
    override fun loadContent() {
        inflateLayout(R.layout.view_super_widget_weiniwu_46_1)
        inflateLayout(R.layout.layout_super_widget_weiniwu_46_1)
        val lunarDays = MyAppWidgetHelper.getRemainingLunarDays()
        val tvLeftDay = findViewById<TextView>(R.id.tvLeftDay)
        // toString gives digits only: a count of 12 shows as "12". A null tvLeftDay here would
        // throw.
        tvLeftDay.setText(lunarDays.toString())
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Empties the map, so later lookups go back to findViewById.
     */
    override fun clearViewCache() = viewCache.clear()

    override fun getCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

}
