// Stand-in for drake BRV (com.drake.brv, not served): space between items. HORIZONTAL puts it between rows,
// VERTICAL between columns; on a linear list it runs across the list's direction, as BRV does.
package com.drake.brv

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation

/**
 * Only space is reserved between items and nothing is drawn in it, unlike BRV's DefaultDecoration,
 * which also paints the divider in its set colour or drawable.
 */
class DefaultDecoration : RecyclerView.ItemDecoration() {
    var orientation = DividerOrientation.HORIZONTAL
    private var size = 1
    private var dp = false

    fun setDivider(width: Int = 1, dp: Boolean = false) {
        size = width
        this.dp = dp
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val px = if (dp) (size * view.resources.displayMetrics.density).toInt() else size
        val count = state.itemCount
        val manager = parent.layoutManager
        val span = (manager as? GridLayoutManager)?.spanCount ?: 1
        var way = orientation
        if (manager is LinearLayoutManager && manager !is GridLayoutManager) {
            way = if (manager.orientation == RecyclerView.VERTICAL) DividerOrientation.HORIZONTAL else DividerOrientation.VERTICAL
        }
        if (way == DividerOrientation.HORIZONTAL) {
            val lastRowStart = count - 1 - (count - 1) % span
            if (position < lastRowStart) outRect.bottom = px
        } else {
            val lastColumn = if (span == 1) position == count - 1 else position % span == span - 1
            if (!lastColumn) outRect.right = px
        }
    }
}
