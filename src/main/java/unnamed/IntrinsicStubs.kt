/*
 * Always throws UnsupportedOperationException; as its message states, the real behaviour is
 * supplied as an intrinsic.
 */
package unnamed

import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.WasExperimental

@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
fun <T> unsupportedIntrinsic(): TypeRef =
    throw UnsupportedOperationException("This function is implemented as an intrinsic on all supported platforms.")
