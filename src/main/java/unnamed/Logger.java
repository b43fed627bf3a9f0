package unnamed;

/**
 * The SDK's logger under the short name most callers use: the levels, tags and switches are
 * {@link AppLogger}'s; {@code log} writes at debug level.
 */
public class Logger extends AppLogger {

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }
}
