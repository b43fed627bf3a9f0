@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

/**
 * Converts the given [String] to a [Regex] regular expression using the value of this string as a pattern.
 */
@kotlin.internal.InlineOnly
public inline fun String.toRegex(): Regex = Regex(this)

/**
 * Converts the given [String] to a [Regex] regular expression using the value of this string as a pattern
 * and the specified set of [options].
 */
@kotlin.internal.InlineOnly
public inline fun String.toRegex(options: Set<RegexOption>): Regex = Regex(this, options)

/**
 * Converts the given [String] to a [Regex] regular expression using the value of this string as a pattern
 * and applying the specified [option].
 */
@kotlin.internal.InlineOnly
public inline fun String.toRegex(option: RegexOption): Regex = Regex(this, option)
