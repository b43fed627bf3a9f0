/*
 * Adds a scroll listener that pauses the Glide requests of the list's context while the list moves
 * and resumes them once it stops.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * 列表滑动时暂停图片加载，停下后恢复
 */
object RecyclerViewHelper {
    fun attach(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val context = recyclerView.context
                // Dragging and settling both pause and only the idle state resumes, so a fling
                // keeps loads paused until it ends.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests()
                } else {
                    Glide.with(context).pauseRequests()
                }
            }
        })
    }
}
