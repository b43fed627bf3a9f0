package unnamed

import kotlin.collections.ArraysKt___ArraysKt

/**
 * Exposes the standard library's array functions through a single class.
 */
class ArrayUtils private constructor() : ArraysKt___ArraysKt()
