/*
 * Holds one process-wide mutable switch, false until some caller sets it.
 */
package unnamed

object GlobalFlag {
    var enabled: Boolean = false
}
