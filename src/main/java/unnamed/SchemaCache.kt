package unnamed

import kotlinx.serialization.json.Json

/**
 * Returns the schema cache held by this [Json] instance.
 */
internal val Json.schemaCache: SchemaCache
    get() = this.畅转想转()
