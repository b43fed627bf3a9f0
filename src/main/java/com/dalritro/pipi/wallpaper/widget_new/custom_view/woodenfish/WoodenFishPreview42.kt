/*
 * A wooden fish preview that differs from its parent only by the layout it supplies, and it keeps
 * a per-id cache of views found in that layout.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R

class WoodenFishPreview42 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : WoodenFishPreview(context, attrs, defStyle) {
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutRes(): Int = R.layout.layout_widget_woodenfish_preview_42_1

    /**
     * A hit returns the stored view; a miss is cached only when found, so absent ids are searched
     * again.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
