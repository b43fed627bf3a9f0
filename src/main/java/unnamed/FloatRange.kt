/*
 * Closed float range in which a value is contained when it lies between both bounds inclusive. Any
 * range whose start is not at most its end counts as empty, and all empty ranges are equal to one
 * another and share one hash code.
 */
package unnamed

public class FloatRange(
    override val start: Float,
    override val endInclusive: Float
) : FloatingPointRange<Float> {
    public override fun contains(value: Float): Boolean = value >= start && value <= endInclusive

    /**
     * Written as a negation so that a NaN bound also makes the range empty, e.g. 1f..NaN.
     */
    public override fun isEmpty(): Boolean = !(start <= endInclusive)

    public override fun lessThanOrEquals(a: Float, b: Float): Boolean = a <= b

    public override fun equals(other: Any?): Boolean =
        other is FloatRange && (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)

    /**
     * Every empty range hashes to -1, which matches equals treating all empty ranges as equal.
     */
    public override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

    public override fun toString(): String = "$start..$endInclusive"

}
