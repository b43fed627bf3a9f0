package unnamed

/** The app widget ids of the first-generation widgets on the home screen, as MyAppWidgetHelper stores them. */
class WidgetIdStore {
    private val ids = ArrayList<Int>()

    fun ids(): MutableList<Int> = ids
}
