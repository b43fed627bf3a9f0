/*
 * Coroutine that also serves as a broadcast sender: send, offer, select, subscription and
 * close-handler calls are all forwarded to the wrapped delegate, and the coroutine's job lifecycle
 * decides when that delegate is closed or cancelled. Cancellation, whether from cancel or the
 * hidden close, goes through cancelInternal. cancelInternal cancels the delegate and then the
 * coroutine with one shared exception. onStart and handleUndelivered close the delegate through
 * shutdown.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function1
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.JobCancellationException
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.channels.ReceiveChannel

internal open class ChannelCoroutine<E>(
    parentContext: CoroutineContext,
    delegate: BroadcastSender<E>,
    active: Boolean
) :
    CoroutineBase<UnitType>(parentContext, false, active),
    ChannelScope<E>,
    BroadcastSender<E> {
    val delegate: BroadcastSender<E> = delegate

    init {
        // Links this coroutine to the job stored under CoroutineJob.Key in the parent context.
        initParentJob(parentContext[CoroutineJob.Key])
    }

    override val isActive: Boolean
        get() = super.isActive

    @Deprecated(message = "Since 1.2.0, binary compatibility with versions <= 1.1.x", level = DeprecationLevel.HIDDEN)
    final override fun close(cause: Throwable?): Boolean {
        cancelInternal(cause ?: JobCancellationException(JobSupport.想畅玩想转转玩(this), null, this))
        return true
    }

    override fun shutdown(cause: Throwable?): Boolean {
        // start() runs after the delegate's shutdown even when shutdown returned false, and the
        // delegate's result is what is returned.
        return delegate.shutdown(cause).also { start() }
    }

    /**
     * Returns this, so sends made through channel still pass through the forwarding members below.
     */
    override val channel: OutboundChannel<E> get() = this

    @Deprecated(
        message = "Deprecated in the favour of 'trySend' method",
        level = DeprecationLevel.ERROR, replaceWith = ReplaceWith("trySend(element).isSuccess")
    )
    override fun offer(element: E): Boolean =
        delegate.offer(element)

    override val onSend: SendSelectClause<E, OutboundChannel<E>> get() = delegate.onSend

    override fun sendInternal(element: E): Any =
        delegate.sendInternal(element)

    override fun sendSuspend(element: E, continuation: ContinuationRef<in UnitType>): Any? =
        delegate.sendSuspend(element, continuation)

    override val isClosedForSend: Boolean
        get() = delegate.isClosedForSend

    override fun openSubscription(): ReceiveChannel<E> =
        delegate.openSubscription()

    @ExperimentalCoroutinesApi
    override fun invokeOnClose(handler: Function1<Throwable?, UnitType>) =
        delegate.invokeOnClose(handler)

    override fun onStart(unit: UnitType) {
        delegate.shutdown()
    }

    override fun cancelInternal(cause: Throwable) {
        // Delegate and coroutine receive the same exception object, so both report an identical
        // cause.
        val exception = JobSupport.转转畅转畅转玩玩畅(this, cause, null, 1, null)
        delegate.cancel(exception)
        cancelCoroutine(exception)
    }

    final override fun cancel(cause: CancellationException?) {
        // A null cause is replaced by a new JobCancellationException that references this
        // coroutine.
        cancelInternal(cause ?: JobCancellationException(JobSupport.想畅玩想转转玩(this), null, this))
    }

    override fun handleUndelivered(cause: Throwable, handled: Boolean) {
        val token = delegate.shutdown(cause)
        // Reported only when the delegate refused the close and no one handled the cause:
        // false/false reports it, while a true for either drops it.
        if (!token && !handled) CoroutineExceptions.handleCoroutineException(context, cause)
    }
}
