/*
 * Shows the Gossip 4*6 detail screen by inflating a single layout with no data binding, and
 * memoizes id lookups in a per-instance map.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.dalritro.pipi.wallpaper.R

/**
 * Gossip 4*6详情界面实现类
 */
class GossipDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {


    override fun loadContent() {
        inflateLayout(R.layout.layout_super_widget_gossip_46_1)
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() = viewCache.clear()

    override fun getCachedView(id: Int): View? {
        // A null lookup is not stored, so an absent id is searched again on each call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

}
