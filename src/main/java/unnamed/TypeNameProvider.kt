package unnamed

/** Posted when a widget config of a size category is saved, so that the lists of that category refresh. */
class TypeNameProvider(private val name: String) {
    fun getName(): String = name
}
