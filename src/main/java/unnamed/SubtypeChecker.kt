/*
 * Tests a TypeRef, after toKotlinType, through TypeRelationChecker.isSubtypeOf with a newly
 * created checker state and a fixed TypeCheckerState member.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState

object SubtypeChecker {
    fun isSubtypeOfAny(type: TypeRef) = TypeRelationChecker.isSubtypeOf(
            TypeCheckerConfig.createState(false, true),
            type.toKotlinType(),
            TypeCheckerState.u60f3u60f3u60f3u60f3u7545u8f6cu8f6cu73a9u73a9u8f6c.u8f6cu60f3u73a9u7545u60f3
    )
}
