package unnamed

/** Whether the theme detail page still shows its tutorial: until the user has seen the details hint once. */
object GuideState {
    fun shouldShowTutorial(): Boolean = !GuideManager.isShown(GuideManager.THEME_DETAILS)
}
