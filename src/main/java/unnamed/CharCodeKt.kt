@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

/**
 * Converts an integer code to a [Char], throwing an exception if the code is outside
 * the 16-bit range (0x0000..0xFFFF), which is the required range for a Java [Char].
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalStdlibApi::class)
@kotlin.internal.InlineOnly
internal inline fun Char(code: Int): Char {
    // Check that the integer code is within the valid 16-bit range.
    if (code < 0x0000 || code > 0xFFFF) {
        throw IllegalArgumentException("Invalid Char code: $code")
    }
    // Perform the conversion and return the resulting Char.
    return code.toChar()
}

/**
 * Extension property to get the numerical Unicode value (0x0000..0xFFFF) of a Char.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalStdlibApi::class)
@kotlin.internal.InlineOnly
internal inline val Char.code: Int get() = this - '\u0000'
