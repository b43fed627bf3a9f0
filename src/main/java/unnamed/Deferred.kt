package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * A [TaskJob] that also carries a result.
 */
interface Deferred<out T> : TaskJob {
    /**
     * The computed result of this deferred.
     */
    @ExperimentalCoroutinesApi
    public val completed: T

    /**
     * The exception this deferred completed with, or `null`.
     */
    @ExperimentalCoroutinesApi
    public val completionExceptionOrNull: Throwable?

    /**
     * Suspends until the value is available and returns it.
     */
    public suspend fun await(): T

    /**
     * Clause form of [await].
     */
    public val onAwait: ResultClause<T>
}
