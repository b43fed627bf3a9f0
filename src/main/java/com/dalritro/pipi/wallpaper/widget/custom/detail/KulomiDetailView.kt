/*
 * Shows the Kulomi 4*6 detail screen: one layout is inflated, then a new KulomiHelper fills it. Id
 * lookups are memoized per instance.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.dalritro.pipi.wallpaper.R

import unnamed.KulomiHelper

/**
 * Kulomi 4*6详情界面实现类
 */
class KulomiDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {


    override fun loadContent() {
        val helper = KulomiHelper()
        inflateLayout(R.layout.view_super_widget_kulomi_46_1)
        // Must follow inflation so the helper gets a populated view tree.
        helper.populate(this)
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Reset after the view tree changes, so no view from the old tree is returned.
     */
    override fun clearViewCache() = viewCache.clear()

    override fun getCachedView(id: Int): View? {
        // 优先从缓存取，取不到再查找并存入缓存
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

}
