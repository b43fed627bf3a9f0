/*
 * Defines a start policy that maps a held subscription count to an emitter of sharing commands;
 * Eagerly and Lazily are single shared instances, while WhileSubscribed builds a new policy on
 * each call.
 */
package unnamed

import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StartedLazily
import kotlinx.coroutines.flow.StartedWhileSubscribed

interface SharingStarted{
    fun command(subscriptionCount: ValueHolder<Int>): SuspendingEmitter<SharingCommand>
    companion object{
        val Eagerly: SharingStarted = StartedEagerly()
        val Lazily: SharingStarted = StartedLazily()
        fun WhileSubscribed(
            stopTimeoutMillis: Long = 0,
            replayExpirationMillis: Long = Long.MAX_VALUE,
        ): SharingStarted = StartedWhileSubscribed(stopTimeoutMillis, replayExpirationMillis)
    }
}
