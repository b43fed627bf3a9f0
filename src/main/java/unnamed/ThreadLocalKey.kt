/*
 * Coroutine context key wrapping a ThreadLocal; equality follows the wrapped instance.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

@PublishedApi
internal data class ThreadLocalKey(private val threadLocal: ThreadLocal<*>) : CoroutineContext.Key<ContextElement<*>>
