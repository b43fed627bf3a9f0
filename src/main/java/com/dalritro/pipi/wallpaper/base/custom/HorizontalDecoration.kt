/*
 * Centres the first and last items of a horizontal RecyclerView by giving them a leading or
 * trailing margin. getItemOffsets logs the position, reads the adapter's item count and posts
 * applyItemMargins to the item view's message queue. applyItemMargins gets the offset through
 * getCachedOffset. getCachedOffset computes it once with calculateCenterOffset and keeps it in
 * centerOffset while the value is positive.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.KeyedTextHelper

class HorizontalDecoration : RecyclerView.ItemDecoration() {
    /**
     * Cached offset shared by all items; zero or negative counts as not yet computed, so it is
     * recomputed on the next call.
     */
    private var centerOffset: Int = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        Tag.infoTag(
            Tag.shared,
            KeyedTextHelper.decode("") + position + KeyedTextHelper.decode("") + parent.childCount
        )
        val params = view.layoutParams as RecyclerView.LayoutParams
        // Requires an attached adapter; the !! throws otherwise.
        val adapter = parent.adapter!!
        val count = adapter.itemCount

        // Defers the margin work to a later run on the UI thread instead of doing it inside this
        // layout callback.
        view.post {
            applyItemMargins(this, parent, view, position, params, count, outRect, state)
        }
    }

    /**
     * Gives the first and last item a margin that lets them sit in the middle of the list.
     */
    private fun applyItemMargins(
        decoration: HorizontalDecoration,
        parent: RecyclerView,
        view: View,
        position: Int,
        params: RecyclerView.LayoutParams,
        count: Int,
        outRect: Rect,
        state: RecyclerView.State
    ) {
        val centerOffset1 = decoration.getCachedOffset(parent, view)
        decoration.centerOffset = centerOffset1

        // With a single item, position 0 matches the first branch, so it gets only the left
        // margin.
        when (position) {
            0 -> params.setMargins(centerOffset1, 0, 0, 0)
            count - 1 -> params.setMargins(0, 0, centerOffset1, 0)
            else -> params.setMargins(0, 0, 0, 0)
        }
        view.layoutParams = params
        super.getItemOffsets(outRect, view, parent, state)
    }

    private fun getCachedOffset(parent: RecyclerView, view: View): Int {
        if (centerOffset <= 0) {
            centerOffset = calculateCenterOffset(parent, view)
        }
        return centerOffset
    }

    fun calculateCenterOffset(parent: RecyclerView, view: View): Int {
        // Width is zero before the first layout, so the measured width is used as a fallback.
        val containerWidth = if (parent.width == 0) {
            parent.measuredWidth // 兜底
        } else {
            parent.width
        }
        view.measuredWidth
        val viewWidth = view.width

        // Integer division, e.g. a 1080 px list and a 300 px item give 540 - 150 = 390 px; items
        // wider than the list give a negative result.
        val centerOffset = containerWidth / 2 - viewWidth / 2

        return centerOffset
    }
}
