/*
 * Replaces each character that is neither a letter nor a digit with an underscore.
 */
package unnamed

object NameSanitizer {

    private val sanitizePattern: Regex = Regex("[^\\p{L}\\p{Digit}]")

    @JvmStatic
    fun sanitize(name: String): String {
        return sanitizePattern.replace(name, "_")
    }
}
