/*
 * Delegate contract returning a property's value for a given receiver.
 */
package unnamed

/**
 * 只读属性代理
 */
interface ReadOnlyProperty<T, V> {
    fun getValue(thisRef: T, property: PropertyRef<*>): V
}
