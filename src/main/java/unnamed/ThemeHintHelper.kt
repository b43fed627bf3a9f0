package unnamed

import com.blankj.utilcode.util.SPUtils

/** The red hint on the theme tab: shown until the user opens the tab once. */
object ThemeHintHelper {
    private const val KEY_THEME_HINT_SHOWN = "theme_tab_hint_shown"

    @JvmStatic
    fun markShown() {
        SPUtils.getInstance().put(KEY_THEME_HINT_SHOWN, true)
    }
}
