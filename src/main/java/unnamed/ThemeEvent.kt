package unnamed

/** Posted on the event bus when a theme was installed; the theme detail page reports it. */
class ThemeEvent
