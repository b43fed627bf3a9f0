/*
 * Serializes byte arrays one element at a time. encodeContent writes the first size bytes in index
 * order. Decoding appends each byte to a ByteArrayBuilder, which toBuilder can also seed from an
 * existing array.
 */
package unnamed

import kotlinx.serialization.KSerializer

@PublishedApi
internal object ByteArraySerializer : PrimitiveArraySerializerBase<Byte, ByteArray, ByteArrayBuilder>(BuiltinSerializers.byteSerializer(
                                                                                                                                     Byte.Companion)), KSerializer<ByteArray> {

    override fun encodeContent(
        encoder: Encoder2,
        content: ByteArray,
        size: Int,
    ) {
        // A zero or negative size writes nothing; size 3 writes elements 0, 1 and 2.
        if (size <= 0) return
        var index = 0
        while (true) {
            val v = content.get(index)
            encoder.encodeByteElement(this.descriptor, index++, v)
            if (index >= size) return
        }
    }
    
    override fun ByteArray.collectionSize(): Int {
        return size
    }
    
    override fun empty(): ByteArray {
        return (ByteArray(0))
    }

    override fun readIntoBuilder(
        decoder: Decoder2,
        index: Int,
        builder: ByteArrayBuilder,
        checkIndex: Boolean,
    ) {
        // The byte is appended rather than placed at index, and checkIndex is unused, so elements
        // must arrive in index order.
        val v = decoder.decodeByteElement(this.descriptor, index)
        builder.append(v)
    }

    override fun ByteArray.toBuilder(): ByteArrayBuilder {
        val v = ByteArrayBuilder(this)
        return v
    }
}
