/*
 * Wraps a descriptor to mark it nullable and delegates everything else to it. Only the serial
 * name, isNullable, equality, hash and text form differ from the wrapped descriptor. Kind,
 * annotations, element count, names, indices and child descriptors are read straight from original
 * on each access.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Wrapper around a non-null descriptor that allows it to be nullable.
 */
internal class NullableSerialDescriptor(val original: SerialDescriptor) : SerialDescriptor,
    ElementNamesProvider {
    /**
     * A trailing question mark is added, so "Foo" becomes "Foo?", which keeps the name distinct
     * from the wrapped descriptor's name.
     */
    override val serialName: String = original.serialName + "?"

    /**
     * This value is read once at construction and then returned unchanged by getElementNames.
     */
    private val elementNames = original.serialNames

    override fun getElementNames(): Set<String> = elementNames

    /**
     * Equality depends only on the wrapped descriptors. Two wrappers of equal originals are equal,
     * while a wrapper never equals its unwrapped original.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NullableSerialDescriptor) return false

        return original == other.original
    }

    /**
     * Multiplying by 31 keeps the hash consistent with equals, and it usually differs from the
     * original's own hash.
     */
    override fun hashCode(): Int = original.hashCode() * 31

    override fun toString(): String = "$original?"
    override val kind: SerialKind
        get() = original.kind
    override val annotations: List<Annotation>
        get() = original.annotations
    override val isInline: Boolean
        get() = original.isInline

    @ExperimentalSerializationApi
    override fun getElementAnnotations(index: Int): List<Annotation> =
        original.getElementAnnotations(index)

    override val elementsCount: Int
        get() = original.elementsCount

    @ExperimentalSerializationApi
    override fun getElementIndex(name: String): Int = original.getElementIndex(name)

    @ExperimentalSerializationApi
    override fun isElementOptional(index: Int): Boolean = original.isElementOptional(index)
    /**
     * This is always true, whatever the wrapped descriptor reports.
     */
    override val isNullable: Boolean
        get() = true

    @ExperimentalSerializationApi
    override fun getElementDescriptor(index: Int): SerialDescriptor =
        original.getElementDescriptor(index)

    @ExperimentalSerializationApi
    override fun getElementName(index: Int): String = original.getElementName(index)
}
