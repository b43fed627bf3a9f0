/*
 * Serializes maps whose keys and values are handled by the given serializers, and collects decoded
 * entries into a LinkedHashMap so insertion order is kept. It supplies the builder hooks of
 * MapLikeSerializer: a builder comes from createBuilder or toBuilder, entries go in through
 * insertEntry, and toResult hands that builder back as the Map.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

@PublishedApi
internal class LinkedHashMapSerializer<K, V>(
    kSerializer: KSerializer<K>,
    vSerializer: KSerializer<V>
) : MapLikeSerializer<K, V, Map<K, V>, LinkedHashMap<K, V>>(kSerializer, vSerializer) {
    /**
     * An existing LinkedHashMap is reused as the builder itself, so inserting entries changes that
     * same map. Any other Map is copied first.
     */
    override fun Map<K, V>.toBuilder(): LinkedHashMap<K, V> = this as? LinkedHashMap<K, V>
        ?: LinkedHashMap(
            this
        )

    override fun createBuilder(): LinkedHashMap<K, V> = LinkedHashMap()
    override fun Map<K, V>.entriesIterator(): Iterator<Map.Entry<K, V>> = entries.iterator()

    override val descriptor: SerialDescriptor = MapEntryDescriptor(
        kSerializer.descriptor, vSerializer.descriptor
    )

    override val LinkedHashMap<K, V>.builderSize: Int
        get() = size

    /**
     * The index is ignored. A repeated key overwrites the earlier value, so the last entry for a
     * key wins.
     */
    override fun LinkedHashMap<K, V>.insertEntry(
        index: Int,
        key: K,
        value: V
    ) {
        put(key, value)
    }

    override val Map<K, V>.sourceSize: Int
        get() = size


    override fun LinkedHashMap<K, V>.ensureCapacity(size: Int) {

    }

    /**
     * No copy is made: the result is the same mutable LinkedHashMap that was built.
     */
    override fun LinkedHashMap<K, V>.toResult(): Map<K, V> {
        return this
    }
}
