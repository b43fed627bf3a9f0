/*
 * Extensions that let an Iterator be used directly in for loops, be drained with forEach, or be
 * wrapped so each item carries its index.
 */
package unnamed

public inline operator fun <T> Iterator<T>.iterator(): Iterator<T> = this

public inline fun <T> Iterator<T>.forEach(operation: (T) -> UnitType): Unit {
    while (hasNext()) operation(next())
}

public fun <T> Iterator<T>.withIndex(): Iterator<IndexedItem<T>> = IndexedItemIterator(this)
