/*
 * Builds the robot detail view from one layout and writes the remaining lunar-day count from
 * MyAppWidgetHelper into tvLeftDay once, during base construction. Nothing in this class refreshes
 * that count later, and child lookups are memoised per id.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

class RobotWidgetDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr){

    /**
     * This map fills only after construction, because loadContent runs from the base init before
     * it exists.
     */
    private val childViewCache = mutableMapOf<Int, View?>()

    override fun loadContent() {
        inflateLayout(R.layout.view_super_widget_robot_46_1)
        findViewById<TextView>(R.id.tvLeftDay).text =
            MyAppWidgetHelper.getRemainingLunarDays().toString()
    }

    /**
     * 清空视图缓存
     */
    override fun clearViewCache() {
        childViewCache.clear()
    }

    override fun getCachedView(id: Int): View? {
        return childViewCache[id] ?: findViewById<View?>(id)?.also { childViewCache[id] = it }
    }
}
