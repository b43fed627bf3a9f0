package unnamed;

import java.util.Calendar;

/**
 * The SDK's clock: the time now, corrected by the offset to the server's time last recorded from a
 * response, and the day tests that decide when a cached daily value has expired.
 */
public final class ExpiryChecker {
    private static volatile long serverOffset;

    private ExpiryChecker() {
    }

    public static void recordTimestamp(long serverTime) {
        if (serverTime > 0) {
            serverOffset = serverTime - System.currentTimeMillis();
        }
    }

    public static long getTime() {
        return System.currentTimeMillis() + serverOffset;
    }

    public static long now() {
        return getTime();
    }

    public static long getCurrentTime() {
        return getTime();
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** A value stamped at {@code stamp} has expired once the day of {@code now} is another. */
    public static boolean isExpired(long now, long stamp) {
        return !isSameDay(now, stamp);
    }
}
