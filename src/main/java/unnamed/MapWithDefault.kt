package unnamed

/**
 * Wraps original [map] and uses the specified [defaultFn] to get a default value for the missing key.
 * Invocation of [getOrImplicitDefault] will return a value computed by [defaultFn] without storing it in the original [map].
 * Other operations (e.g., [get], [containsKey], [equals], [hashCode], [toString]) will operate solely on the contents of the original [map]
 */
internal class MapWithDefault<K, out V>(
        override val map: Map<K, V>,
        private val defaultFn: (key: K) -> V
) : DefaultValueMap<K, V>, Map<K, V> by map {
    override fun equals(other: Any?): Boolean = map == other
    override fun hashCode(): Int = map.hashCode()
    override fun toString(): String = map.toString()

    @Suppress("UNCHECKED_CAST")
    override fun getOrImplicitDefault(key: K): V {
        val value = map[key]
        if (value == null && !map.containsKey(key)) return defaultFn(key)
        return value as V
    }
}
