package unnamed

/** Posted on EventBus when a page ([des] is its PageTag text) is left. */
class PageEvent(val des: String)
