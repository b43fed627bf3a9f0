package unnamed;

/** Told of the SDK config sync's result (SyncManager.requestConfig, SdkManager.registerInner). */
public interface ConfigCallback2 {
    void onConfig(ErrorInfo info);
}
