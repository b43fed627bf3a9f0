package unnamed;

/** Sends the SDK's events held back while it started, once the start has finished. */
public final class LogTracker {
    private LogTracker() {
    }

    public static void track() {
        EventReporter4.getInstance(SdkManager.getApplication()).flushPending(false);
    }
}
