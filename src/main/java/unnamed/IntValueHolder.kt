/*
 * Holds one mutable Int in a data class, starting at zero.
 */
package unnamed

data class IntValueHolder(var value: Int = 0)
