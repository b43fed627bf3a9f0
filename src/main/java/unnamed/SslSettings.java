package unnamed;

/**
 * Whether the SDK's request queue uses its own SSL socket factory (over the platform's trust
 * manager) for https requests; off unless the SDK switches it on.
 */
public final class SslSettings {
    private static volatile boolean trustAll;

    private SslSettings() {
    }

    public static boolean isTrustAllEnabled() {
        return trustAll;
    }
}
