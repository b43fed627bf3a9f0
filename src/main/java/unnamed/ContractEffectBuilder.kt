package unnamed

import kotlin.SinceKotlin
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.internal.ContractsDsl

/**
 * Declares contract effects: normal returns, returns of a given value,
 * non-null returns and in-place calls of a function argument.
 */
@SinceKotlin("1.3")
@ContractsDsl @ExperimentalContracts
public interface ContractEffectBuilder {

    /**
     * Declares that the receiver function is called in place; [kind] tells how often.
     */
    @ContractsDsl
    public fun <R> j04<R>.callsInPlace(kind: InvocationKind = InvocationKind.UNKNOWN): l54

    /**
     * Declares a normal return of the given [value].
     */
    @ContractsDsl
    public fun returnsValue(value: Any?): q54

    /**
     * Declares a normal return with any result.
     */
    @ContractsDsl
    public fun returns(): q54

    /**
     * Declares a normal return of a non-null value.
     */
    @ContractsDsl
    public fun returnsNotNull(): r54
}
