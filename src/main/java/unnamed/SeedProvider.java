package unnamed;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** Ids for the SDK's records: one session id per process, fresh ids for requests, and a counter seed. */
public final class SeedProvider {
    private static final String sessionId = UUID.randomUUID().toString();
    private static final AtomicInteger seed = new AtomicInteger();

    private SeedProvider() {
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String generate() {
        return UUID.randomUUID().toString();
    }

    public static int getSeed() {
        return seed.incrementAndGet();
    }
}
