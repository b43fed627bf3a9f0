/*
 * Holds one mutable integer type with a custom text form.
 */
package unnamed

data class TypeHolder(
    var type: Int = 0,

    ) {
    override fun toString(): String {
        return KeyedTextHelper.resolveText("") + type + ")"
    }

}
