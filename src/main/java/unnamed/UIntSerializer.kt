/*
 * Serializes UInt as an inline Int, so the output looks like a plain Int. Values above
 * Int.MAX_VALUE are written as negative ints and restored by toUInt. For example, 4294967295u is
 * written as -1 and read back unchanged.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@ExperimentalUnsignedTypes
@ExperimentalSerializationApi
@PublishedApi
internal object UIntSerializer : KSerializer<UInt> {
    override val descriptor: SerialDescriptor = PrimitiveDescriptors.createDescriptor("kotlin.UInt", Int.serializer())

    override fun deserialize(decoder: Decoder): UInt {
        return decoder.decodeInline(descriptor).decodeInt().toUInt()
    }

    override fun serialize(encoder: Encoder, value: UInt) {
        encoder.encodeInline(descriptor).encodeInt(value.toInt())
    }
}
