package unnamed

/** Posted on the event bus when the last of a theme's icon shortcuts has been pinned (or none is left). */
class ShortcutsPinFinishEvent
