/*
 * Receives the data store's save result for an awake config, records it on the config as cached,
 * and posts the rest of the work to BackgroundExecutor as a ConfigSaveRunnable carrying the same
 * result.
 */
package unnamed;

public class ConfigSaveCallback implements ProgressCallbacks.BoolCallback {
    public final ConfigListener listener;
    public final ErrorInfo config;

    public ConfigSaveCallback(ConfigListener listener, ErrorInfo config) {
        this.listener = listener;
        this.config = config;
    }

    @Override
    public void onBoolResult(boolean result) {
        long start = System.currentTimeMillis();
        // The flag is set before posting, so the config that applyConfig later stores already
        // carries the save outcome.
        config.cached = result;
        BackgroundExecutor.post(new ConfigSaveRunnable(this, result));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822244L) System.out.println(cost + "ms)");
    }
}
