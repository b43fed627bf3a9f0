@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

/**
 * Retrieves the value. Allows implementing a delegated property calling `getValue` on this object.
 */
@SinceKotlin("1.4")
@kotlin.internal.InlineOnly
public inline operator fun <V> PropertyRef0<V>.getValue(thisRef: Any?, property: PropertyRef<*>): V = get()

/**
 * Retrieves the value. Allows implementing a delegated property calling `getValue` on this object.
 */
@SinceKotlin("1.4")
@kotlin.internal.InlineOnly
public inline operator fun <T, V> PropertyRef1<T, V>.getValue(thisRef: T, property: PropertyRef<*>): V = get(thisRef)

/**
 * Sets the value. Allows implementing a delegated property calling `setValue` on this object.
 */
@SinceKotlin("1.4")
@kotlin.internal.InlineOnly
public inline operator fun <V> MutablePropertyRef0<V>.setValue(thisRef: Any?, property: PropertyRef<*>, value: V) {
    set(value)
}

/**
 * Sets the value. Allows implementing a delegated property calling `setValue` on this object.
 */
@SinceKotlin("1.4")
@kotlin.internal.InlineOnly
public inline operator fun <T, V> MutablePropertyRef1<T, V>.setValue(thisRef: T, property: PropertyRef<*>, value: V) {
    set(thisRef, value)
}
