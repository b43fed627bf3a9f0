/*
 * Subclass of ContinuationScopeBase whose handleException returns false for every throwable it is
 * given.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class CancellationIgnoringScope<in T>(context: CoroutineContext, continuation: Continuation<T>) : ContinuationScopeBase<T>(context, continuation) {
    override fun handleException(e: Throwable): Boolean {
        return false
    }
}
