/*
 * Supplies rangeTo operators that build closed ranges over Float, Double and Comparable values,
 * plus a null-tolerant contains and a positive-step check.
 */
package unnamed

@SinceKotlin("1.3")
private inline fun <T, R> R.contains(item: T?): Boolean where R : ClosedRange<T>, R : Iterable<T> {
    // Null is never contained; a non-null item goes to the range's own contains.
    if (item == null) return false
    return contains(item)
}

internal fun checkStepPositive(isPositive: Boolean, step: Number) {
    require(isPositive) { "Step must be positive, was: $step." }
}

@SinceKotlin("1.1")
public operator fun Float.rangeTo(that: Float): ClosedFloatingPointRange<Float> = FloatRange(this, that)

@SinceKotlin("1.1")
public operator fun Double.rangeTo(that: Double): ClosedFloatingPointRange<Double> = DoubleRange(this, that)

public operator fun <T : Comparable<T>> T.rangeTo(that: T): ClosedRange<T> = ComparableRange(this, that)
