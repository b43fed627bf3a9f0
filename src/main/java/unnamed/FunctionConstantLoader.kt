/*
 * Declares a loader that may turn a deserialized function proto into a user-data key and value
 * pair, and supplies one shared loader that returns null.
 */
package unnamed

import kotlin.Pair
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.TypeDeserializer

/**
 * 函数常量加载器
 */
interface FunctionConstantLoader {

    /**
     * 加载函数常量
     */
    fun loadFunctionConstant(
        proto: ProtoBuf.Function,
        ownerFunction: AdChainBase,
        typeTable: NullableTypeTable,
        typeDeserializer: TypeDeserializer
    ): Pair<CallableDescriptor.UserDataKey<*>, Any>?

    companion object {
        // Single shared instance that returns null for every call, so nothing is ever loaded.
        private val NULL_LOADER = object : FunctionConstantLoader {
            override fun loadFunctionConstant(
                proto: ProtoBuf.Function,
                ownerFunction: AdChainBase,
                typeTable: NullableTypeTable,
                typeDeserializer: TypeDeserializer
            ) = null
        }

        // Each read yields the same shared object.
        val nullLoader: FunctionConstantLoader
            get() = NULL_LOADER
    }
}
