/*
 * Holds one mutable tag string, empty by default, with data-class equality.
 */
package unnamed

data class LogTag(var tag: String = "")
