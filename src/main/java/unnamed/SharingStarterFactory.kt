/*
 * Builds a while-subscribed sharing strategy, converting the stop timeout and replay expiration
 * from longs with toDuration.
 */
package unnamed

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StartedWhileSubscribed

fun whileSubscribed(parent: SharingStarted.Companion, stopTimeout: Long = Durations.defaultStopTimeout(), replayExpiration: Long = Durations.defaultReplayExpiration()): SharingStarted =
    StartedWhileSubscribed(stopTimeout.toDuration(), replayExpiration.toDuration())
