/*
 * Adds scope-building extensions to AdResult. Each one passes the receiver, with the given
 * substitution and type refiner, to ScopeSupport and returns its MemberScope unchanged.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

fun AdResult.createSubstitutedScope(
    typeSubstitution: TypeSubstitution,
    kotlinTypeRefiner: KotlinTypeRefiner
): MemberScope {
    return ScopeSupport.createSubstitutedScope(
        this,
        typeSubstitution,
        kotlinTypeRefiner
    )
}

fun AdResult.createScope(
    kotlinTypeRefiner: KotlinTypeRefiner
): MemberScope {
    return ScopeSupport.createScope(
        this,
        kotlinTypeRefiner
    )
}
