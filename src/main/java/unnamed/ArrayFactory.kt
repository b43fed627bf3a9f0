/*
 * Creates zero-length arrays of any reified element type, with nullable elements.
 */
@file:JvmName("ArrayFactory")

package unnamed

inline fun <reified T> emptyArray() = arrayOfNulls<T>(0)
