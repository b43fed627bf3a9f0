/*
 * Adapts a CoroutineDispatcher to a java.util.concurrent.Executor by dispatching each runnable
 * with an empty coroutine context, and reuses the dispatcher's toString.
 */
package unnamed

import java.util.concurrent.Executor

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineDispatcher

internal class DispatcherExecutor(@JvmField val dispatcher: CoroutineDispatcher): Executor {
    override fun execute(block: Runnable) {
        dispatcher.dispatch(EmptyCoroutineContext, block)
    }

    override fun toString(): String = dispatcher.toString()
}
