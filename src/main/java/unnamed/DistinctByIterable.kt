package unnamed

/**
 * A [SequenceSource] that wraps another [SequenceSource] and iterates it
 * through a [DistinctIterator] built with a key selector function.
 *
 * @param T The type of the elements in the source sequence.
 * @param K The type of the key returned by [keySelector].
 * @param source The original sequence source.
 * @param keySelector A function that extracts a key (`K`) from each element (`T`).
 */
class DistinctByIterable<T, K>(
    private val source: SequenceSource<T>,
    private val keySelector: (T) -> K
) : SequenceSource<T> {
    /**
     * Returns a new [DistinctIterator] over the source's elements.
     */
    override fun iterator(): Iterator<T> {
        return DistinctIterator(source.iterator(), keySelector)
    }
}
