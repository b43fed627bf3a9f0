/*
 * A manually driven time source for tests. Its nanosecond reading starts at 0 and changes only
 * through advanceBy(), and AbstractLongTimeSource reads it back through read(). advanceBy()
 * rejects any step that would push the reading outside the Long range and leaves the reading
 * unchanged when it does.
 */
package unnamed

import kotlin.time.AbstractLongTimeSource
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime

@ExperimentalTime
@SinceKotlin("1.3")
class TestTimeSource : AbstractLongTimeSource(DurationUnit.NANOSECONDS) {
    private var reading = 0L

    private fun throwOverflow(duration: Duration) {
        throw IllegalStateException("TestTimeSource will overflow if its reading ${reading}ns is advanced by $duration.")
    }

    public override fun read(): Long = reading

    fun advanceBy(duration: Duration) {
        val durationNs = duration.toLong(unit)
        // toLong clamps infinite or out-of-range durations to these bounds, so the sum is checked
        // in Double instead; for example, an infinite duration gives an infinite sum and throws.
        if (durationNs == Long.MIN_VALUE || durationNs == Long.MAX_VALUE) {
            val durationDouble = duration.toDouble(unit)
            val newReading = reading + durationDouble
            if (newReading > Long.MAX_VALUE || newReading < Long.MIN_VALUE) throwOverflow(duration)
            reading = newReading.toLong()
        } else {
            val newReading = reading + durationNs
            // operands share a sign but the sum does not: the long addition overflowed
            if (durationNs xor reading >= 0 && reading xor newReading < 0) throwOverflow(duration)
            reading = newReading
        }
    }
}
