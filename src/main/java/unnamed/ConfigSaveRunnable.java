/*
 * Runs on BackgroundExecutor and applies the saved awake config to the listener's owning
 * SyncManager, passing the data store's result on as the cached flag.
 */
package unnamed;

public class ConfigSaveRunnable implements Runnable {
    public final ConfigSaveCallback callback;
    public final boolean value;

    public ConfigSaveRunnable(ConfigSaveCallback callback, boolean value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        // The boolean autoboxes to Boolean, so on this path cachedFlag is never null, unlike the
        // path that has no data store.
        SyncManager.applyConfigFor(callback.listener.owner, callback.config, value);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822244L) System.out.println(cost + "ms)");
    }
}
