package unnamed

import com.blankj.utilcode.util.SPUtils

/** Records which of the theme guides (list hint, details hint, icon customising) the user has been shown. */
object GuideManager {
    const val THEME_LIST = "guide_theme_list_shown"
    const val THEME_DETAILS = "guide_theme_details_shown"
    const val CUSTOMIZE_ICON = "guide_customize_icon_shown"

    fun isShown(guide: String): Boolean = SPUtils.getInstance().getBoolean(guide, false)

    fun onThemeListGuideShow() = SPUtils.getInstance().put(THEME_LIST, true)
    fun onThemeDetailsGuideShow() = SPUtils.getInstance().put(THEME_DETAILS, true)
    fun onCustomizeIconGuideShow() = SPUtils.getInstance().put(CUSTOMIZE_ICON, true)
}
