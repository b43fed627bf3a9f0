package unnamed

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Encoder used to write as json object key value pair.
 *
 * When passed the first, create and hold reference to the tag; on the second call pass the tag and value to the
 * parent object. Key most always primitive */
internal class JsonTreeObjectWriter(json: Json, nodeConsumer: (JsonElement) -> Unit) :
    ri5(json, nodeConsumer) {
    private lateinit var tag: String
    private var isKey = true

    override fun putElement(key: String, element: JsonElement) {
        if (isKey) { // writing the key
            tag = when (element) {
                is JsonPrimitive -> element.content
                is JsonObject -> throw li5.unexpectedElementException(sh5.descriptor)
                is JsonArray -> throw li5.unexpectedElementException(ch5.descriptor)
            }
            isKey = false
        } else {
            content[tag] = element
            isKey = true
        }
    }

    override fun buildElement(): JsonElement = JsonObject(content)
}
