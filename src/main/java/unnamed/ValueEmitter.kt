package unnamed

/**
 * Receives values handed to [emit].
 */
interface ValueEmitter<T> {

    suspend fun emit(value: T)
}
