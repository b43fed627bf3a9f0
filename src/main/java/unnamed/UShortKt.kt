@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

/**
 * Converts a [Byte] to a [UShort].
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
public inline fun toUShort(b: Byte): UShort {
    return UShortConverter.toUShort(b.toShort())
}

/**
 * Converts a [Short] to a [UShort].
 */

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
public inline fun toUShort(s: Short): UShort {
    return UShortConverter.toUShort(s)
}

/**
 * Converts a [Long] to a [UShort].
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
public inline fun toUShort(l: Long): UShort {
    return UShortConverter.toUShort(l.toInt().toShort())
}

/**
 * Converts a [Int] to a [UShort].
 */
@kotlin.internal.InlineOnly
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public inline fun toUShort(i: Int): UShort {
    return UShortConverter.toUShort(i.toShort())
}
