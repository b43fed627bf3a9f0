package unnamed

import android.content.Intent

/** Whether the launcher was started to open one page (a deep link, or a page route from DeepLinkChecker). */
object RouteChecker {
    @JvmStatic
    fun matchesRoute(intent: Intent?): Boolean =
        intent != null && (intent.data != null || DeepLinkChecker.check(intent))
}
