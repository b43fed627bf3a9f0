package unnamed

/** Asks the "mine" page's 3D (gravity) set-history row to load again. */
class HasSetRefreshEvent
