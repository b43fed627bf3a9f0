/*
 * Lazily yields source elements whose selected key has not appeared before, so only each key's
 * first element passes.
 */
package unnamed

class DistinctIterator<T, K>(private val source: Iterator<T>, private val keySelector: (T) -> K) : AbstractIterator<T>() {
    private val observedKeys = HashSet<K>()

    override fun computeNext() {
        while (source.hasNext()) {
            val next = source.next()
            val key = keySelector(next)

            if (observedKeys.add(key)) {
                setNext(next)
                return
            }
        }

        // Reached only when source is exhausted.
        done()
    }
}
