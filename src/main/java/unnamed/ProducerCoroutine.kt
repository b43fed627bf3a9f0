/*
 * Coroutine that owns a subscribable channel and runs its producing block lazily, starting it the
 * first time a subscription is opened.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.channels.ReceiveChannel

class ProducerCoroutine<E>(
    parentContext: CoroutineContext, channel: SubscribableChannel<E>,
    block: suspend ProducingScope<E>.() -> Unit
) : ChannelOwnerCoroutine<E>(parentContext, channel, active = false) {
    /**
     * Built with this coroutine as both receiver and completion, so the block produces into this
     * scope and ends it.
     */
    private val coroutineBody: Continuation<Unit> = block.createCoroutineUnintercepted(receiver = this, completion = this)

    override fun onStart() {
        coroutineBody.startCancellable(this)
    }

    override fun openSubscription(): ReceiveChannel<E> {
        // Subscribes before start() so the subscriber is registered before the body can send
        // anything.
        val subscriber = delegate.openSubscription()
        start()
        return subscriber
    }
}
