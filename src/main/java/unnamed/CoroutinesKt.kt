/*
 * Thin wrappers over the standard library's coroutine intrinsics for creating and starting suspend
 * lambdas. The create functions wrap the intercepted stdlib continuation in a GuardedContinuation
 * that starts in the COROUTINE_SUSPENDED state. The start functions resume the intercepted
 * continuation with Unit right away. suspendCoroutineOrReturn hands a guarded continuation to a
 * block and then returns the guard's result.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted as stdCreateCoroutineUnintercepted

@SinceKotlin("1.3")
private inline fun <T> createContinuation(ctx: CoroutineContext, crossinline onResume: (Result<T>) -> Unit) : Continuation<T> = object : Continuation<T> {
        override val context: CoroutineContext
            get() = ctx

        override fun resumeWith(result: Result<T>) = onResume(result)
    }

@SinceKotlin("1.3")
private fun <T> resumeSuccess(c: Continuation<in T>, value: T) {
    c.resumeWith(Result.success(value))
}

@SinceKotlin("1.3")
private fun <T> resumeWithException(c: Continuation<in T>, exception: Throwable) {
    c.resumeWith(Result.failure(exception))
}

@SinceKotlin("1.3")
public fun noop() {}


private fun getCoroutineContext(): CoroutineContext = throw NotImplementedError("Implemented as intrinsic")


@SinceKotlin("1.3")
public fun <T> (suspend () -> T).startCoroutine(completion: Continuation<T>) {
    // Calling intercepted() lets the context's interceptor, such as a dispatcher, choose where the
    // body runs; resuming with Unit then runs the body until its first suspension.
    stdCreateCoroutineUnintercepted(completion).intercepted().resumeWith(Result.success(Unit))
}

@SinceKotlin("1.3")
private suspend inline fun <T> suspendCoroutineOrReturn(crossinline block: (Continuation<T>) -> Unit): T =
    suspendCoroutineUninterceptedOrReturn { c: Continuation<T> ->
        val safe = GuardedContinuation(c.intercepted())
        // The block gets the guarded wrapper rather than the raw continuation c.
        block(safe)
        // Whatever getResult returns becomes the lambda's result; under
        // suspendCoroutineUninterceptedOrReturn, a COROUTINE_SUSPENDED result means the caller
        // suspends.
        safe.getResult()
    }


@SinceKotlin("1.3")
public fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(receiver: R, completion: Continuation<T>): Continuation<Unit> =
    GuardedContinuation(stdCreateCoroutineUnintercepted(receiver, completion).intercepted(), COROUTINE_SUSPENDED)

@SinceKotlin("1.3")
public fun <R, T> (suspend R.() -> T).startCoroutineWithReceiver(receiver: R, completion: Continuation<T>) {
    stdCreateCoroutineUnintercepted(receiver, completion).intercepted().resumeWith(Result.success(Unit))
}


@SinceKotlin("1.3")
public fun <T> (suspend () -> T).createCoroutine(completion: Continuation<T>): Continuation<Unit> =
    GuardedContinuation(stdCreateCoroutineUnintercepted(completion).intercepted(), COROUTINE_SUSPENDED)
