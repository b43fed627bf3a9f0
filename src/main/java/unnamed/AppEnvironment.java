package unnamed;

/**
 * The server environment the app is built for (AdLoadingHandler names it in its log tag): the app
 * is the release build, which runs against production, so it is none of the development, test,
 * pre-release or gray-release environments.
 */
public class AppEnvironment {

    public static boolean isDevMode() {
        return false;
    }

    public static boolean isTestMode() {
        return false;
    }

    public static boolean isPreMode() {
        return false;
    }

    public static boolean isGrayMode() {
        return false;
    }
}
