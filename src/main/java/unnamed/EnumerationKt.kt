/*
 * Adapts an Enumeration into a lazy Sequence that can be iterated once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.Enumeration

@kotlin.internal.InlineOnly
public inline fun <T> Enumeration<T>.asSequence(): Sequence<T> = iterator().asSequence()
