package unnamed

private const val STATE_ACTIVE: Int = 0
private const val STATE_REMOVED: Int = 1
private const val STATE_CLOSED: Int = 2

private const val MAX_MILLIS: Long = Long.MAX_VALUE / NANOS_PER_MILLI

/** Convert nanoseconds to milliseconds. */
fun nanosToMillis(nanos: Long): Long = nanos / NANOS_PER_MILLI

/**
 * Convert milliseconds to nanoseconds; non-positive values give 0 and values
 * of [MAX_MILLIS] or more give [Long.MAX_VALUE].
 */
fun millisToNanos(millis: Long): Long =
    if (millis <= 0L) 0L else if (millis >= MAX_MILLIS) Long.MAX_VALUE else millis * NANOS_PER_MILLI

val REMOVED_TASK: fb5 = fb5("REMOVED_TASK")

val CLOSED_EMPTY: fb5 = fb5("CLOSED_EMPTY")

private const val NANOS_PER_MILLI = 1_000_000L
private const val MAX_NANOS: Long = Long.MAX_VALUE / 2
