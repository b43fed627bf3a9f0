/*
 * Wraps a Throwable with a handled flag stored as a volatile int, so that an
 * AtomicIntegerFieldUpdater can change it atomically without locks.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class HandledCause(@JvmField val cause: Throwable, handled: Boolean = false) {
    @Volatile
    private var _handled: Int = if (handled) 1 else 0

    val isHandled: Boolean
        get() = _handled != 0

    /**
     * Moves the flag from 0 to 1. It returns true only for the first caller and false once the
     * flag is set, including when the object was built with handled = true.
     */
    fun tryHandle(): Boolean = handledUpdater.compareAndSet(this, 0, 1)

    override fun toString(): String = ClassNames.simpleName(this) + "[$cause]"

    private companion object {
        private val handledUpdater: AtomicIntegerFieldUpdater<HandledCause> =
            AtomicIntegerFieldUpdater.newUpdater(HandledCause::class.java, "_handled")
    }
}
