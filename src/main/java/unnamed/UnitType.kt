/*
 * Singleton object whose string form is kotlin.Unit, used as the return type of the forEach
 * callback in IteratorsKt.
 */
package unnamed

object UnitType {
    override fun toString(): String = "kotlin.Unit"
}
