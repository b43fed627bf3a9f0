/*
 * Scoped coroutine that treats a ChildCancelledException as an expected cancellation cause, and
 * passes every other cause on to cancelWithCause.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.internal.ChildCancelledException

class ChildCancelAwareCoroutine<in T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : ScopedCoroutine<T>(context, uCont) {

    override fun isCancellationCause(cause: Throwable): Boolean {
        if (cause is ChildCancelledException) return true
        return cancelWithCause(cause)
    }
}
