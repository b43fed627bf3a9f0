/*
 * Whenever 想想想想畅转转玩玩转 runs, whatever the cause, it hands the stored number of permits back to the
 * wrapped semaphore.
 */
package unnamed

internal class CancelSemaphoreAcquisitionHandler(
        private val semaphore: SemaphoreWrapper,
        private val permits: Int
) : m25() {
    override fun 想想想想畅转转玩玩转(cause: Throwable?) {
        semaphore.release(permits)
    }
    override fun toString(): String = "CancelSemaphoreAcquisitionHandler[$semaphore, $permits]"
}
