/*
 * Decodes a single JsonPrimitive as a one-element tree under the fixed tag "primitive".
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

internal class PrimitiveJsonDecoder(
    json: Json,
    override val value: JsonPrimitive
) : JsonTreeDecoder(json, value) {
    init {
        pushTag("primitive")
    }

    override fun currentElementOrNull(tag: String): JsonElement {
        // The check uses reference equality, and it passes for the tag pushed in init because both
        // sides use the same string literal.
        require(tag === "primitive") { "This input can only handle primitives with 'primitive' tag" }
        return value
    }

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        return 0 // assume single element
    }
}
