/*
 * Wraps a java.lang.reflect.Type in a token whose subclass depends on the kind of type, with
 * equality and hashing based only on the wrapped type.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

abstract class JavaTypeToken : AdNode2 {
    companion object {
        /**
         * Checks run in order: primitive classes first, then array classes or generic arrays, then
         * wildcards, and anything else, such as a parameterized List<String>, becomes a
         * ClassTypeToken.
         */
        fun create(type: Type): JavaTypeToken {
            return when {
                type is Class<*> && type.isPrimitive -> PrimitiveTypeToken(type)
                type is GenericArrayType || (type is Class<*> && type.isArray) -> ArrayTypeToken(type)
                type is WildcardType -> WildcardTypeToken(type)
                else -> ClassTypeToken(type)
            }
        }
    }

    abstract val type: Type

    override fun equals(other: Any?): Boolean = other is JavaTypeToken && type == other.type

    override fun hashCode(): Int = type.hashCode()

    override fun toString(): String = "${javaClass.name}: $type"

}
