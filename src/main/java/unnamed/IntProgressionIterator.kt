/*
 * Steps through unsigned values from first toward last and ends exactly when the value equals
 * last.
 */
package unnamed

import java.util.NoSuchElementException
import kotlin.SinceKotlin

@SinceKotlin("1.3")
internal class IntProgressionIterator(first: UnsignedInt, last: UnsignedInt, step: Int) : Iterator<UnsignedInt> {
    private val last: UnsignedInt = last
    /**
     * Empty when the step points away from last, e.g. first 5, last 3, step 1 yields nothing.
     */
    private var hasNextValue: Boolean = if (step > 0) first <= last else first >= last
    private val step = UnsignedInt(step)
    private var next = if (hasNextValue) first else last

    override fun hasNext(): Boolean {
        return hasNextValue
    }

    override fun next(): UnsignedInt {
        val value = next
        // Ending needs exact equality, so last must be reachable in whole steps: 1 to 7 by 3
        // yields 1, 4, 7.
        if (value == last) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        } else {
            next += step
        }
        return value
    }
}
