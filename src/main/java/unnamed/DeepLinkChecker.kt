package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity

/**
 * Intents for the pages a push or a route opens, by PageTag id; a page opened this way is marked,
 * so that leaving it can go back through the launcher ([check]).
 */
object DeepLinkChecker {
    const val EXTRA_ROUTED = "deep_link_routed"

    @JvmStatic
    fun buildIntent(context: Context, pageId: Int): Intent {
        val page = PageTag.values().firstOrNull { it.id == pageId } ?: PageTag.MAIN
        val target = when (page) {
            PageTag.DAY_RECOMMEND -> DayRecommendActivity::class.java
            PageTag.TRANSPARENT -> TransparentActivity::class.java
            else -> MainActivity::class.java
        }
        return Intent(context, target).putExtra(EXTRA_ROUTED, true)
    }

    @JvmStatic
    fun createPageIntent(context: Context, pageId: Int): Intent = buildIntent(context, pageId)

    @JvmStatic
    fun check(intent: Intent?): Boolean = intent?.getBooleanExtra(EXTRA_ROUTED, false) ?: false
}
