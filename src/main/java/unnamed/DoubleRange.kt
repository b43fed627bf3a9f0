package unnamed

/**
 * A closed floating point range defined by its [start] and [endInclusive] values.
 */
class DoubleRange(start: Double, endInclusive: Double) : ClosedFloatingPointRange<Double> {
    override val start: Double
    override val endInclusive: Double

    /**
     * Checks whether the specified [value] belongs to the range.
     */
    override operator fun contains(value: Double): Boolean {
        return start <= value && value <= endInclusive
    }

    /**
     * Checks whether the range is empty.
     */
    override fun isEmpty(): Boolean = !(start <= endInclusive)

    override fun equals(other: Any?): Boolean {
        return other is DoubleRange && (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else start.hashCode() * 31 + endInclusive.hashCode()
    }

    public override fun toString(): String {
        return "$start..$endInclusive"
    }

    init {
        this.start = start
        this.endInclusive = endInclusive
    }

    override fun lessThanOrEquals(a: Double, b: Double): Boolean {
        return a <= b
    }
}
