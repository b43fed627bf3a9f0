package unnamed

/** A callback with one result: the same type as Callback3, under the name some callers use. */
typealias IntCallback<T> = Callback3<T>
