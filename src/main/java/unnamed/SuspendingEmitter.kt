package unnamed

/**
 * A suspendable emitter that outputs data of type T.
 */
public interface SuspendingEmitter<out T> {
  public suspend fun emit(emitter: ValueEmitter<T>)
}
