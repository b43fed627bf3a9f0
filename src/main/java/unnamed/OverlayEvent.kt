package unnamed

/** Posted on the EventBus when the charging overlay is hidden. */
class OverlayEvent
