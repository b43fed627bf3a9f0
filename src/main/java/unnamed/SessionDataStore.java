package unnamed;

/**
 * Where the app keeps the SDK's session answers, when its start config hands one in
 * ({@link AdLoaderConfig#getDataStore}); it tells through the callback whether it kept the answer.
 * Without one, the SDK applies each answer at once.
 */
public interface SessionDataStore {
    void save(ResponseData data, ProgressCallbacks.BoolCallback callback);
}
