package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A detail adapter that follows the scrolling of the detail pager. */
interface DetailListener {
    fun onScrollStateChanged(view: RecyclerView, state: Int)
}
