/*
 * Builds an UnbiasedSelectBuilderImpl on the caller's continuation and runs the builder lambda on
 * it. Any exception the lambda throws goes to 想畅畅畅转, and the block then returns 转畅转畅玩玩玩想畅().
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.selects.UnbiasedSelectBuilderImpl

public suspend inline fun <R> select(crossinline builder: SelectBuilder<R>.() -> Unit): R =
  suspendCoroutineUninterceptedOrReturn sc@{ uCont ->
    val scope = UnbiasedSelectBuilderImpl<R>(uCont)
    try {
      builder(scope)
    } catch (e: Throwable) {
      scope.想畅畅畅转(e)
    }
    // This runs after the catch, so it is reached whether the builder finished or threw.
    scope.转畅转畅玩玩玩想畅()
  }
