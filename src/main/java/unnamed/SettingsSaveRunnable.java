/*
 * Runs on BackgroundExecutor and hands the saved remote-config response and the save result to
 * SyncManager.handleResponseFor for the listener's owner.
 */
package unnamed;

public class SettingsSaveRunnable implements Runnable {
    public final SettingsListener callback;
    public final boolean value;

    public SettingsSaveRunnable(SettingsListener callback, boolean value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        // The autoboxed result becomes a non-null cachedFlag in saveSession, which is not
        // persisted because handleResponse passes persist as false.
        SyncManager.handleResponseFor(callback.owner, callback.response, value);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822243L) System.out.println(cost + "ms)");
    }
}
