package unnamed

/** A callback with one result. */
interface Callback3<T> {
    fun call(result: T)
}
