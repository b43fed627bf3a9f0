package unnamed

/** A callback with one result. */
fun interface Callback3<T> {
    fun call(result: T)
}
