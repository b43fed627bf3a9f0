package unnamed

/** Posted on EventBus about a theme; the theme details page tracks it. */
class ThemeEvent
