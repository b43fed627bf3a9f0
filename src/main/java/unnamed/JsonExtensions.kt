/*
 * Builds customized Json instances and converts values to and from JsonElement trees, using
 * serializers looked up from the reified type.
 */
package unnamed

import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer

private const val TYPE_KEY: String = "type"
private const val INDENT : String = "    "

public fun configure(
    from: Json = Json.Default,
    builderAction: JsonBuilder.() -> Unit
): Json {
    val builder = JsonBuilder(from)
    builder.builderAction()
    val configuration = builder.build()

    // Returns a JsonWrapper so the builder's classDiscriminator travels with the built
    // configuration.
    return JsonWrapper(configuration, builder.classDiscriminator)
}

/**
 * typeOf keeps generic arguments and nullability, so the serializer lookup sees the full type, for
 * example List<Int>.
 */
public inline fun <reified T> Json.toJsonElement(value: T): JsonElement =
    this.encodeToJsonElement(serializersModule.serializer(typeOf<T>()), value)

@Suppress("UNCHECKED_CAST")
public inline fun <reified T> Json.fromJsonElement(json: JsonElement): T =
    this.decodeFromJsonElement(serializersModule.serializer(typeOf<T>()) as KSerializer<T>, json)
