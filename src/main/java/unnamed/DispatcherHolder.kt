/*
 * Groups the app's coroutine dispatchers in one object, each read from its provider once, when the
 * object is first loaded. shutdown() stops the background executor and then the default
 * dispatcher.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DelicateCoroutinesApi

object DispatcherHolder {
    @JvmStatic
    val defaultDispatcher: CoroutineDispatcher = DefaultDispatcherProvider.dispatcher

    @JvmStatic
    val mainDispatcher: CoroutineDispatcher = MainDispatcherProvider.dispatcher

    @JvmStatic
    val unconfinedDispatcher: CoroutineDispatcher = UnconfinedDispatcherProvider.dispatcher

    @JvmStatic
    fun getGlobalScope(): ScopeDispatcher {
        return ScopeDispatcherProvider.dispatcher
    }

    /**
     * After this call, work sent to the default dispatcher or the background executor may no
     * longer run.
     */
    @DelicateCoroutinesApi
    fun shutdown() {
        BackgroundExecutor.instance.shutdown()
        DefaultDispatcherProvider.dispatcher.shutdown()
    }
}
