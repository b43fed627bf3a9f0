package unnamed

/** Sticky event for MainActivity: an [action] and its [type] (0 or 1 lets the main-screen popups show). */
class MainStickyEvent(private val action: String, private val type: Int) {
    fun action(): String = action

    fun type(): Int = type

    override fun toString(): String = "MainStickyEvent($action, $type)"
}
