/*
 * Serializes DoubleArray values through the shared primitive-array base. Writing emits each double
 * as its own indexed element of the descriptor. Reading appends each decoded double to a
 * DoubleArrayBuilder, which can be seeded from an existing array.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlin.PublishedApi

@PublishedApi
internal object DoubleArraySerializer :
    PrimitiveArraySerializerBase<Double, DoubleArray, DoubleArrayBuilder>(Double.Companion.serializerOf()),
    KSerializer<DoubleArray> {
    override fun empty(): DoubleArray {
        return DoubleArray(0)
    }

    /**
     * Only the first size entries are written, so any extra capacity in content is never encoded.
     */
    override fun serialize(encoder: Encoder2, content: DoubleArray, size: Int) {
        for (i in 0 until size) {
            encoder.encodeDoubleElement(descriptor, i, content[i])
        }
    }

    override fun DoubleArray.sizeOf(): Int = size

    override fun DoubleArray.toBuilder(): DoubleArrayBuilder {
        return DoubleArrayBuilder(this)
    }

    /**
     * The index is only passed to the decoder, so values land in the builder in the order they are
     * read.
     */
    override fun readElement(decoder: Decoder2, index: Int, builder: DoubleArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeDoubleElement(descriptor, index))
    }
}
