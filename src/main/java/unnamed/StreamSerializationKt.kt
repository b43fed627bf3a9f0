package unnamed

import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.internal.WriteMode

/**
 * Reads JSON from [stream] using a deserializer retrieved from the reified type token.
 */
@ExperimentalSerializationApi
public inline fun <reified T> Json.decodeFromStreamReified(stream: InputStream): T =
    decodeFromStream(serializersModule.serializer(), stream)


/**
 * Serializes the given [value] with [serializer] and writes the JSON to the output [stream].
 * The stream writer is closed afterwards, also when encoding fails.
 */
@ExperimentalSerializationApi
public fun <T> Json.encodeToStream(
    serializer: SerializationStrategy<T>,
    value: T,
    stream: OutputStream
): Unit {
    val encoder = StreamWriter(stream)
    try {
        val writer = StreamEncoder(encoder, this, WriteMode.OBJ, arrayOfNulls(WriteMode.values().size))
        writer.encodeSerializableValue(serializer, value)
    } finally {
        encoder.close()
    }
}

/**
 * Serializes the given [value] into an equivalent JSON using a serializer retrieved from the reified type token and writes it to the output [stream]
 */
@ExperimentalSerializationApi
public inline fun <reified T> Json.encodeToStreamReified(value: T, stream: OutputStream): Unit =
    encodeToStream(serializersModule.serializer(), value, stream)


/**
 * Reads JSON from [stream] with [deserializer]; the reader is closed only after a successful decode.
 */
@ExperimentalSerializationApi
public fun <T> Json.decodeFromStream(
    deserializer: DeserializationStrategy<T>,
    stream: InputStream
): T {
    val reader = ByteStreamReader(stream);

    val decoder = StreamDecoder(this, WriteMode.OBJ, reader, deserializer.descriptor);
    val result = decoder.decodeSerializableValue(deserializer)
    reader.close();
    return result;
}
