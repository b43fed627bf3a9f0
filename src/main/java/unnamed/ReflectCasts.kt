/*
 * Checked casts through a KClass, both decided by isInstance: on failure cast throws
 * ClassCastException naming the class, while safeCast returns null.
 */
package unnamed

import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.internal.LowPriorityInOverloadResolution
import kotlin.reflect.KClass

@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
@LowPriorityInOverloadResolution
public fun <T: Any> KClass<T>.cast(value: Any?): T {
    // isInstance(null) is false for any KClass, so cast(null) throws.
    if (isInstance(value)) {
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
    throw ClassCastException("Value cannot be cast to $qualifiedName")
}


@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
@LowPriorityInOverloadResolution
public fun <T : Any> KClass<T>.safeCast(value: Any?): T? {
    return if (isInstance(value)) {
        @Suppress("UNCHECKED_CAST")
        value as T
    }
    else null
}
