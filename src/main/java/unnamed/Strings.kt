/*
 * Holds text values that resolveText computes once each, in declaration order, when the Strings
 * object is first initialized; after that they never change and reading them does no further work.
 */
package unnamed

object Strings {
    @JvmField
    val constant01 = resolveText("")
    @JvmField
    val constant02 = resolveText("")
    @JvmField
    val constant03 = resolveText("")
    @JvmField
    val constant04 = resolveText("")
    @JvmField
    val constant05 = resolveText("")
    @JvmField
    val constant06 = resolveText("")
    private val constant07 = resolveText("")
    @JvmField
    val constant08 = resolveText("")
    @JvmField
    val constant09 = resolveText("")
    @JvmField
    val constant10 = resolveText("")
    @JvmField
    val constant11 = resolveText("")
    @JvmField
    val constant12 = resolveText("")
    @JvmField
    val constant13 = resolveText("")
    @JvmField
    val constant14 = resolveText("")
    @JvmField
    val constant15 = resolveText("")
    @JvmField
    val constant16 = resolveText("")
    @JvmField
    val constant17 = resolveText("")
    @JvmField
    val constant18 = resolveText("")
    @JvmField
    val constant19 = resolveText("")
    @JvmField
    val constant20 = resolveText("")
    @JvmField
    val constant21 = resolveText("")
    @JvmField
    val constant22 = resolveText("")
    @JvmField
    val constant23 = resolveText("")
    @JvmField
    val constant24 = resolveText("")
    @JvmField
    val constant25 = resolveText("")
    @JvmField
    val constant26 = resolveText("")
    @JvmField
    val constant27 = resolveText("")
    @JvmField
    val constant28 = resolveText("")
    @JvmField
    val constant29 = resolveText("")
    @JvmField
    val constant30 = resolveText("")
    @JvmField
    val constant31 = resolveText("")
    @JvmField
    val constant32 = resolveText("")
    @JvmField
    val constant33 = resolveText("")
    @JvmField
    val constant34 = resolveText("")
    @JvmField
    val constant35 = resolveText("")
    @JvmField
    val constant36 = resolveText("")
    @JvmField
    val constant37 = resolveText("")
    @JvmField
    val constant38 = resolveText("")
    @JvmField
    val constant39 = resolveText("")
    @JvmField
    val constant40 = resolveText("")
    @JvmField
    val constant41 = resolveText("")
    @JvmField
    val constant42 = resolveText("")
    @JvmField
    val constant43 = resolveText("")
    @JvmField
    val constant44 = resolveText("")
}
