/*
 * Finds the class captured by a contextual descriptor and uses it to look up polymorphic
 * serializers registered in a SerializersModule.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Nullable wrappers are unwrapped recursively, so a NullableSerialDescriptor around a
 * ContextualDescriptor yields that descriptor's kClass. Any other descriptor gives null.
 */
public fun SerialDescriptor.getCapturedKClass(): KClass<*>? = when (this) {
    is ContextualDescriptor -> kClass
    is NullableSerialDescriptor -> original.getCapturedKClass()
    else -> null
}

@ExperimentalSerializationApi
public fun SerializersModule.getPolymorphicDescriptors(descriptor: SerialDescriptor): List<SerialDescriptor> {
    val baseClass = descriptor.getCapturedKClass() ?: return emptyList()
    // The cast throws ClassCastException for a module that is not a SerializersModuleImpl. A base
    // class with no registrations gives an empty list.
    val serializers = (this as SerializersModuleImpl).polyBase[baseClass]?.values ?: emptyList()
    return serializers.map { it.descriptor }
}

/**
 * This returns null when no class is captured or when getPolymorphic finds nothing for that class.
 */
@ExperimentalSerializationApi
public fun SerializersModule.findPolymorphicDescriptor(
    descriptor: SerialDescriptor
): SerialDescriptor? =
    descriptor.getCapturedKClass()?.let { getPolymorphic(it)?.descriptor }

public fun SerialDescriptor.contextualDescriptor(context: KClass<*>): SerialDescriptor {
    return ContextualDescriptor(this, context)
}

// Intentionally empty; only carries the experimental-API marker.
@ExperimentalSerializationApi
public fun ignoreDescriptor(descriptor: SerialDescriptor) {}
