/*
 * Six public top-level functions with empty bodies; calling any of them does nothing.
 */
package unnamed

import kotlin.SinceKotlin

@SinceKotlin("1.1")
public fun noOpFirst() {}

@SinceKotlin("1.1")
public fun noOpSecond() {}

@SinceKotlin("1.1")
public fun noOpThird() {}

@SinceKotlin("1.1")
public fun noOpFourth() {}

@SinceKotlin("1.1")
public fun noOpFifth() {}

@SinceKotlin("1.1")
public fun noOpSixth() {}
