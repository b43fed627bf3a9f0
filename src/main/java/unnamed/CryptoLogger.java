package unnamed;

/** Logs a failed cipher operation of the SDK's crypto helpers under their tag. */
public final class CryptoLogger {
    private CryptoLogger() {
    }

    public static void logError(String tag, Throwable error, String operation) {
        AppLogger.warn(tag, operation + ": " + error);
    }
}
