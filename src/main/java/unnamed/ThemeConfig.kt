package unnamed

/** Settings of the theme pages: the theme list's hint is shown until the user has seen it once. */
object ThemeConfig {
    fun checkShowHint(): Boolean = !GuideManager.isShown(GuideManager.THEME_LIST)
}
