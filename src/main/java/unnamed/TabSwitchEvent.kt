package unnamed

/** Asks MainActivity to show the tab at [position] and to come back to the front. */
class TabSwitchEvent(private val position: Int) {
    fun position(): Int = position
}
