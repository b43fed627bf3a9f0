package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose shown rows ListDataEventHelper reports: its RecyclerView and the id of each row.
 */
interface RecyclerHolder {
    fun getVideoIdAt(position: Int): String

    fun getHostRecyclerView(): RecyclerView
}
