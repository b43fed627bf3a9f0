package unnamed

/** 2^32 divided by the golden ratio. */
private const val HASH_MULTIPLIER = -1640531527
private const val MIN_CAPACITY = 16

private fun notImplemented(): Nothing = throw UnsupportedOperationException("not implemented")

private val REHASH_MARKER = Symbol("REHASH")

fun getRehashMarker(): Symbol = REHASH_MARKER

private val NULL_WRAPPER = ValueBox(null)
private val TRUE_WRAPPER = ValueBox(true)

/** Shares one instance for null and for true; any other value gets a new box. */
private fun wrapValue(value: Any?): ValueBox {
    return when (value) {
        null -> NULL_WRAPPER
        true -> TRUE_WRAPPER
        else -> ValueBox(value)
    }
}

fun unsupported(): Nothing = notImplemented()

fun wrap(value: Any?): ValueBox = wrapValue(value)
