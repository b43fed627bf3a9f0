package unnamed

/** A callback with one result. */
fun interface IntCallback<T> {
    fun call(value: T)
}
