package unnamed

import java.lang.reflect.Method
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.locks.ReentrantLock

/** Looked up by reflection; null if the lookup fails. */
private val removeOnCancelMethod: Method? =
    runCatching<Method?> {
        ScheduledThreadPoolExecutor::class.java.getMethod(
            "setRemoveOnCancelPolicy",
            Boolean.TYPE,
        )
    }.getOrNull()

/** Creates a copy-on-write list. */
fun <E> newCopyOnWriteList(): MutableList<E> = CopyOnWriteArrayList()

/** Attempts via reflection to enable remove-on-cancel policy if available. */
fun setRemoveOnCancel(executor: Executor): Boolean {
    return try {
        val scheduled = executor as? ScheduledThreadPoolExecutor ?: return false
        val method = removeOnCancelMethod ?: return false

        method.invoke(scheduled, true)
        true
    } catch (_: Throwable) {
        false
    }
}

/** Identity-based mutable set. */
fun <E> newIdentitySet(expectedSize: Int): MutableSet<E> =
    Collections.newSetFromMap(IdentityHashMap(expectedSize))

/** Runs [block] while holding the lock. */
inline fun <T> ReentrantLock.withLock(block: () -> T): T {
    this.lock()
    try {
        return block()
    } finally {
        this.unlock()
    }
}

fun doNothing() {}
