/*
 * Handles a successful awake-config response for SyncManager. onResponse casts the response to a
 * JSONObject and passes it to handleConfigJson, which parses it into an ErrorInfo, reports its
 * session fields as an event and then waits for HostConfigManager to deliver a host.
 * onConfigReceived marks the session valid when that host is non-empty. It then either saves the
 * config through the SDK data store, which continues in ConfigSaveCallback and ConfigSaveRunnable,
 * or applies it at once. Both branches end in SyncManager.applyConfigFor on the owning manager.
 */
package unnamed;

import com.android.volley.Response;

import android.text.TextUtils;

import org.json.JSONObject;

public class ConfigListener implements Response.Listener {
    /**
     * The manager whose session state and pending callbacks are updated. ConfigSaveRunnable
     * reaches it later through this field.
     */
    public final SyncManager owner;

    public ConfigListener(SyncManager manager) {
        owner = manager;
    }

    public void handleConfigJson(JSONObject resp) {
        long start = System.currentTimeMillis();
        AppLogger.debug(DataResUtil.getString(""),
                DataResUtil.getString("") + resp);
        ErrorInfo info = ApiResponseParser.parseItem(resp);
        // The code is set to 200 whatever the parser produced, so the waiting Callback4s treat the
        // result as a success.
        info.code = 200;

        String token = info.token;
        boolean valid = info.sessionValid;
        int type = info.sessionType;
        boolean enabled = info.cacheEnabled;
        // The static helper is the only way to reach the manager's private reportSyncResult from
        // outside SyncManager.
        SyncManager.reportSyncResultFor(owner, DataResUtil.getString(""),
                token, valid, type, enabled);

        // The rest of the handling is deferred until a host arrives. The lambda captures this same
        // info object, so any change made in onConfigReceived is what gets saved and applied.
        HostConfigManager.getInstance().addListenerAndLoad(
                SdkManager.getApplication().getApplicationContext(),
                host -> onConfigReceived(info, host));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822244L) System.out.println(cost + "");
    }

    private void onConfigReceived(ErrorInfo info, String host) {
        long start = System.currentTimeMillis();
        // A non-empty host forces sessionValid to true whatever the response said. A null or empty
        // host leaves the parsed value in place.
        if (!TextUtils.isEmpty(host)) {
            info.sessionValid = true;
        }
        // Without a data store, cached is passed as null. saveSession then stores a null
        // cachedFlag, does not write it to prefs, and isCacheFlagSet falls back to sessionValid.
        if (SdkManager.getSdkConfig() != null && SdkManager.getSdkConfig().getDataStore() != null) {
            SdkManager.getSdkConfig().getDataStore().save(info,
                    new ConfigSaveCallback(this, info));
        } else {
            SyncManager.applyConfigFor(owner, info, null);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822244L) System.out.println(cost + "");
    }

    @Override
    public void onResponse(Object response) {
        long start = System.currentTimeMillis();
        // The cast throws ClassCastException if the network layer delivers anything other than a
        // JSONObject.
        handleConfigJson((JSONObject) response);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822244L) System.out.println(cost + "");
    }
}
