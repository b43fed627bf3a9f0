/*
 * String constants for three lifecycle states: created, suspended and running.
 */
package unnamed

object LifecycleStates {
    const val stateCreated = "CREATED"
    const val stateSuspended = "SUSPENDED"
    const val stateRunning = "RUNNING"
}
