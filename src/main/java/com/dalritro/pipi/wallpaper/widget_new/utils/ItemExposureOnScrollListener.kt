/*
 * Reports each item of a RecyclerView with a LinearLayoutManager once its whole height is on
 * screen. After each scroll or scheduled refresh it walks the visible positions and asks the
 * subclass for each item's id. It calls onItemExposed only for ids not yet recorded. Ids stay
 * recorded until clearExposedItems, so an item that scrolls out and back is not reported again.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class ItemExposureOnScrollListener<T> : RecyclerView.OnScrollListener() {

    open fun onItemPositionChecked(position: Int) {

    }

    /**
     * Ids already reported; T needs consistent equals and hashCode for duplicates to be caught.
     */
    private val exposedItems = HashSet<T>()

    // data is index of a list
    private fun isViewVisible(data: Int, recyclerView: RecyclerView, layoutManager: LinearLayoutManager): Boolean {
        val view = layoutManager.findViewByPosition(data) ?: return false

        val rect = Rect()
        // A 100 px row with only 50 px on screen fails, so partly shown items are never counted.
        return view.getGlobalVisibleRect(rect) && rect.height() >= view.height
    }

    abstract fun getItemCount(): Int

    // return a pair. first is the indicator to check if you the id is got from this return value. the second is the id
    abstract fun resolveItemAt(position: Int): Pair<Boolean, T?>

    abstract fun onItemExposed(position: Int, id: T)

    private fun refreshItemExposure(recyclerView: RecyclerView) {
        // With any other layout manager the refresh does nothing.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()

        (first..last).asSequence()
            .filter { it < getItemCount() }
            .filter { isViewVisible(it, recyclerView, layoutManager) }
            .forEach { position ->
                val (checked, id) = resolveItemAt(position)
                // Runs for every fully visible position before the id check, even when no id is
                // resolved.
                onItemPositionChecked(position)
                if (!checked || id == null) return@forEach

                if (!exposedItems.contains(id)) {
                    onItemExposed(position, id)
                    exposedItems.add(id)
                }
            }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        refreshItemExposure(recyclerView)
    }

    fun clearExposedItems() {
        exposedItems.clear()
    }

    fun scheduleRefresh(recyclerView: RecyclerView) {
        // Runs the check on the view's queue after 16 ms, about one frame at 60 Hz, so it measures
        // after a pending layout pass.
        recyclerView.postDelayed({ refreshItemExposure(recyclerView) }, 16)
    }
}
