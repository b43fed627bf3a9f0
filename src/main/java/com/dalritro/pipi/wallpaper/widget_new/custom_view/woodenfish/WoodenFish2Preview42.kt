/*
 * Pairs a WoodenFishPreview subclass with a different layout resource and the same per-instance
 * map remembering views found by id until cleared.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R

/**
 * 功德木鱼小组件预览
 */
class WoodenFish2Preview42 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : WoodenFishPreview(context, attrs, defStyle) {

    // Cache for views to avoid repeated findViewById calls
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Overrides the parent's hook so this preview uses its own layout resource.
     */
    override fun getLayoutRes(): Int {
        return R.layout.layout_widget_woodenfish2_preview_42_1
    }

    /**
     * Cached views return directly; a missing id returns null without storing anything, so each
     * later call retries findViewById.
     */
    fun findCachedViewById(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    /**
     * Drops all cached views so lookups go back to findViewById.
     */
    fun clearCache() {
        viewCache.clear()
    }
}
