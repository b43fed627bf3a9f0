package unnamed

/** True when this broadcast action is the given one. */
fun String.matchesAction(action: String): Boolean = this == action
