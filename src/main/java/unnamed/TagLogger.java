package unnamed;

/** A logger bound to one tag, made by {@link AppLogger#createLogger(String)}. */
public class TagLogger {
    private final String tag;

    public TagLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        AppLogger.debug(tag, msg);
    }
}
