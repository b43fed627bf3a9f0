package unnamed;

/**
 * The SDK's loading switch for a waterfall layer (AdLoaderManager3.onRelease): whether the layer's loaders
 * start one by one, each posted to the main loop, or all at once in a row. Off unless set.
 */
public final class LoadSettings {
    private static final LoadSettings INSTANCE = new LoadSettings();

    public boolean asyncLoad;

    private LoadSettings() {
    }

    public static LoadSettings getInstance() {
        return INSTANCE;
    }

    public boolean isAsyncLoad() {
        return asyncLoad;
    }
}
