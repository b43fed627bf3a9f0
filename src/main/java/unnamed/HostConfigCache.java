package unnamed;

/**
 * The last host configuration the SDK received (the JSON of {@link ConfigResponse}), kept in the SDK's
 * preferences: {@link HostConfigManager} reads it before asking the server, the sync answer refreshes it.
 */
public final class HostConfigCache {
    private static final String PREFS_NAME = "sdk_host_config";
    private static final String KEY_CONFIG = "config";

    private HostConfigCache() {
    }

    public static String get() {
        return prefs().getString(KEY_CONFIG);
    }

    public static void put(String json) {
        prefs().put(KEY_CONFIG, json == null ? "" : json);
    }

    public static void save(String json) {
        if (json != null) {
            put(json);
        }
    }

    private static PrefsStore prefs() {
        return new PrefsStore(SdkManager.getApplication(), PREFS_NAME);
    }
}
