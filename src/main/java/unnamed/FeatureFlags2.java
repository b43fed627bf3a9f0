package unnamed;

/**
 * The SDK's feature switches, as the app's start config gives them ({@link AdLoaderConfig#getFlags},
 * set by {@link ConfigFlags2#init}); a switch the config does not turn on stays off.
 */
public class FeatureFlags2 {
    public static volatile FeatureFlags2 instance = new FeatureFlags2();

    /** The user agent is already known: the SDK does not read it at start. */
    public boolean userAgentKnown;
    /** The OAID is already known: the SDK does not ask for it at start. */
    public boolean oaidKnown;
    /** The ad config may be read from the cache without asking the server again. */
    public boolean cachedConfig;
    /** The remote config is used as it comes, without waiting for the host list. */
    public boolean remoteConfig;

    public boolean isInitialized() {
        return userAgentKnown;
    }

    public boolean isReady() {
        return oaidKnown;
    }

    public static boolean isEnabled() {
        return instance.cachedConfig;
    }

    public static class RemoteConfig {
        public static boolean isEnabled() {
            return instance.remoteConfig;
        }
    }
}
