package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Coroutine that closes its channel when it completes, or with the cause when it is cancelled.
 */
class ActiveChannel<E>(
    parentContext: CoroutineContext,
    channel: ChannelBuffer<E>
) : AbstractChannel<E>(parentContext, channel, true, true),
    ChannelEndpoint<E> {

    override val isActive: Boolean
        get() = super.isActive

    override fun onCancelComplete(cause: UnitType) {
        parentJob.handleCause()
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        if (!parentJob.handleCause(cause) && !handled)
            reportException(context, cause)
    }
}
