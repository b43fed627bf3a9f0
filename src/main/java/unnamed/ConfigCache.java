package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK config of the last sync ({@link SyncManager}): a request made before the first config has
 * come waits for it, then each is told whether the session flag is on ({@link SyncManager#isCacheFlagSet}).
 */
public class ConfigCache {
    private static final ConfigCache INSTANCE = new ConfigCache();
    private final List<ConfigCheckCallback> waiting = new ArrayList<>();
    private ErrorInfo config;

    private ConfigCache() {
    }

    public static ConfigCache getInstance() {
        return INSTANCE;
    }

    public void save(ErrorInfo info) {
        List<ConfigCheckCallback> ready;
        synchronized (this) {
            config = info;
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (ConfigCheckCallback callback : ready) {
            answer(callback);
        }
    }

    public void request(ConfigCheckCallback callback) {
        synchronized (this) {
            if (config == null) {
                waiting.add(callback);
                return;
            }
        }
        answer(callback);
    }

    private void answer(ConfigCheckCallback callback) {
        callback.onChecked(SyncManager.getInstance().isCacheFlagSet());
        callback.onFinish();
    }
}
