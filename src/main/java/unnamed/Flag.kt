/*
 * Mutable boolean holder whose toString appends value to resolved text.
 */
package unnamed

data class Flag(var value: Boolean = false) {
    override fun toString(): String {
        return "${KeyedTextHelper.resolveText("")}$value)"
    }
}
