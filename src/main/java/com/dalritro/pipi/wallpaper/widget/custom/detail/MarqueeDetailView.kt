/*
 * Builds the marquee detail view. The base class's constructor calls loadContent, which stacks two
 * layouts and hands this view to a MarqueeBinder. getCachedView memoises findViewById results in
 * this class's own map.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import unnamed.MarqueeBinder

class MarqueeDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr){

    /**
     * This map is initialised only after the base init has already run loadContent, so lookups
     * made during loadContent cannot rely on it.
     */
    private val childViewCache = mutableMapOf<Int, View?>()

    override fun loadContent() {
        val binder = MarqueeBinder()
        // 跑马灯
        inflateLayout(R.layout.view_super_widget_marquee_46_1)
        inflateLayout(R.layout.layout_super_widget_marquee_46_1)
        binder.bind(this)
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
