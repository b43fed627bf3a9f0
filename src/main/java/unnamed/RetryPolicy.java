package unnamed;

/**
 * How many times the SDK's requests on the retry queue are retried, as the start config sets it
 * ({@link AdLoaderConfig#getRetryCount}, taken when it is not negative): handed to {@link VolleyQueues}.
 */
public class RetryPolicy {
    private static final RetryPolicy INSTANCE = new RetryPolicy();

    private RetryPolicy() {
    }

    public static RetryPolicy getInstance() {
        return INSTANCE;
    }

    public void setRetryCount(int count) {
        VolleyQueues.setRetryCount(count);
    }
}
