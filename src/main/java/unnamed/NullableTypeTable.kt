/*
 * Wraps a protobuf type table so getType returns types with nullability applied from firstNullable
 * onward, throwing for out-of-range indexes.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class NullableTypeTable(typeTable: ProtoBuf.TypeTable) {

    // Types from firstNullable onwards are marked nullable
    private val types: List<ProtoBuf.Type> =
            if (typeTable.hasFirstNullable()) {
                val firstNullable = typeTable.firstNullable
                // With five types and firstNullable 3, indices 3 and 4 become nullable copies.
                typeTable.typeList.mapIndexed { i, type ->
                    if (i >= firstNullable) {
                        type.toBuilder().setNullable(true).build()

                    } else type
                }
            } else typeTable.typeList

    fun getType(index: Int): ProtoBuf.Type = types[index]
}
