/*
 * Ties a channel to the job found in the parent context and, on cancellation, cancels its receive
 * side with a CancellationException; exceptions reaching the job go to the context's
 * uncaught-exception handling.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import java.util.concurrent.CancellationException

open class CancellableChannel<E>(
    parentContext: CoroutineContext,
    buffer: ChannelBuffer<E>,
    cancelLoop: Boolean
) :
    BaseChannel<E>(parentContext, buffer, false, cancelLoop),
    ChannelApi<E> {
    init {
        initParentJob(parentContext.get(ChannelKeys.jobKey))
    }

    override fun handleCancellation(cause: Throwable?) {
        val cancellationException: CancellationException?
        val receiveChannel = receiveChannel()
        if (cause == null) {
            cancellationException = null
        } else if (cause is CancellationException) {
            cancellationException = cause
        } else {
            // A non-cancellation cause such as an IOException is wrapped, with the message being
            // this object's simple name plus " was cancelled" and the original kept as cause.
            cancellationException = CancellationExceptions.create(
                DebugStrings.simpleName(this)
                        + " was cancelled", cause
            )
        }
        receiveChannel.cancel(cancellationException)
    }

    override fun handleJobException(exception: Throwable): Boolean {
        ExceptionHandling.handleUncaught(context, exception)
        return true
    }
}
