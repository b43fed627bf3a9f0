package unnamed

import android.view.View

/** What MainActivity offers its helpers: its cached views and the tab change hook. */
interface MainContract {
    fun findCachedView(id: Int): View?

    fun clearViewCache()

    fun onTabChanged(index: Int)
}
