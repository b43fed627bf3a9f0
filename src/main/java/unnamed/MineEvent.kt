package unnamed

/** Asks the "mine" page's set-history row of the given page type to load again. */
class MineEvent(val targetPage: Int)
