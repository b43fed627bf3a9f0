package unnamed

/** Whether the theme details page still shows its hint (until the user has seen it, GuideManager). */
object GuideState {
    fun shouldShowTutorial(): Boolean = !GuideManager.isShown(GuideManager.THEME_DETAILS)
}
