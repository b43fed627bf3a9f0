/*
 * Tells a listener which position was chosen, by its index.
 */
package unnamed

interface CategorySelectListener {
    fun onSelect(index: Int)
}
