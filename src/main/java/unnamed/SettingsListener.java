/*
 * Receives the data store's save result for a remote-config ResponseData, records it as cached on
 * the response, and posts a SettingsSaveRunnable that finishes the work on BackgroundExecutor.
 */
package unnamed;

public class SettingsListener implements ProgressCallbacks.BoolCallback {
    public final SyncManager owner;
    public final ResponseData response;

    public SettingsListener(SyncManager manager, ResponseData response) {
        this.owner = manager;
        this.response = response;
    }

    @Override
    public void onBoolResult(boolean result) {
        long start = System.currentTimeMillis();
        // This is set before posting, so handleResponse sees the response with its cached field
        // already updated.
        response.cached = result;
        BackgroundExecutor.post(new SettingsSaveRunnable(this, result));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822243L) System.out.println(cost + "ms)");
    }
}
