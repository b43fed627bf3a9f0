/*
 * Builds a TypeCheckerState with defaults for stub handling, context, preparator and refiner, so
 * callers usually pass only the error-type flag.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator

fun createTypeCheckerState(
    isErrorTypeEqualsToAnything: Boolean,
    isStubTypeEqualsToAnything: Boolean = true,
    typeSystemContext: TypeSystemContext = TypeCheckerConfig,
    kotlinTypePreparator: KotlinTypePreparator = KotlinTypePreparator.Default,
    kotlinTypeRefiner: KotlinTypeRefiner = KotlinTypeRefiner.Default
): TypeCheckerState {
    // Type variables are always allowed here, and no parameter can turn this off.
    return TypeCheckerState(
        isErrorTypeEqualsToAnything = isErrorTypeEqualsToAnything,
        isStubTypeEqualsToAnything = isStubTypeEqualsToAnything,
        allowedTypeVariable = true,
        typeSystemContext = typeSystemContext,
        kotlinTypePreparator = kotlinTypePreparator,
        kotlinTypeRefiner = kotlinTypeRefiner
    )
}
