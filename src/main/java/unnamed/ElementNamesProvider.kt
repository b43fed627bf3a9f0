package unnamed

/**
 * Gives access to the element names of a descriptor.
 */
internal interface ElementNamesProvider {
    fun getElementNames(): Set<String>

}
