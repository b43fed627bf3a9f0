/*
 * Wraps a container in an AdState2 and tracks on-screen ads in a map keyed by ad id. isCapped
 * stays true until every id shown has been passed to markClosed.
 */
package unnamed

import android.view.ViewGroup

/**
 * 广告容器与插屏/全屏广告的防刷限制：同一时间只展示一个插屏或全屏广告。
 */
object AdViewFactory {
    private val showing = HashMap<String, AdSlot2>()

    fun createContainer(container: ViewGroup): AdState2 = AdState2().apply { setContainer(container) }

    fun create(container: ViewGroup): AdState2 = createContainer(container)

    /** 有插屏或全屏广告正在展示 */
    fun isCapped(): Boolean = showing.isNotEmpty()

    /**
     * Marking the same id again replaces its entry, so a single markClosed clears it.
     */
    fun markShown(adId: String, adSlot: AdSlot2) {
        showing[adId] = adSlot
    }

    fun markClosed(adId: String) {
        showing.remove(adId)
    }

    fun preloadViews() {
    }
}
