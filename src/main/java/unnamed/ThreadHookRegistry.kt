/*
 * Routes parking, unparking, clock reads and runnable wrapping through an optional ThreadHook.
 * When no hook is set, these fall back to LockSupport and System. The hook starts as null, and the
 * on* notifications do nothing without one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.locks.LockSupport

/**
 * A registry for managing the thread hook
 */
object ThreadHookRegistry {
    private var hook: ThreadHook? = null

    fun setHook(hook: ThreadHook?) {
        ThreadHookRegistry.hook = hook
    }

    fun getHook(): ThreadHook? = hook

    // Delegating methods
    @kotlin.internal.InlineOnly
    inline fun parkNanos(blocker: Any?, nanos: Long) {
        // The hook is read once, so the null check and the call use the same instance even if
        // setHook runs in between.
        val current = getHook()
        if (current != null) current.parkNanos(blocker, nanos)
         else LockSupport.parkNanos(blocker, nanos)
    }

    @kotlin.internal.InlineOnly
    inline fun unparkThread(thread: Thread) {
        val current = getHook()
        if (current != null) current.unparkThread(thread)
         else LockSupport.unpark(thread)
    }

    @kotlin.internal.InlineOnly
    inline fun nanoTime(): Long = getHook()?.nanoTime() ?: System.nanoTime()

    @kotlin.internal.InlineOnly
    inline fun currentTimeMillis(): Long =
        getHook()?.currentTimeMillis() ?: System.currentTimeMillis()

    /**
     * With no hook set, the command is returned as it is.
     */
    @kotlin.internal.InlineOnly
    inline fun wrapRunnable(command: Runnable): Runnable = 
        getHook()?.wrapRunnable(command) ?: command

    @kotlin.internal.InlineOnly
    inline fun onThreadBlock() {
        getHook()?.onThreadBlock()
    }

    @kotlin.internal.InlineOnly
    inline fun onPark() {
        getHook()?.onPark()
    }

    @kotlin.internal.InlineOnly
    inline fun onUnpark() {
        getHook()?.onUnpark()
    }

    @kotlin.internal.InlineOnly
    inline fun onThreadStart() {
        getHook()?.onThreadStart()
    }
}
