/*
 * Holds one process-wide loader that passes config requests to a ConfigFetcher built on the
 * application context and relays the results to a ConfigCallback. fetch posts for raw JSON and
 * parses it into AdConfig2 itself, while load lets the fetcher deliver a parsed config and tracks
 * the in-flight request in the static loading flag.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;

public class ConfigLoader2 {

    private static final String TAG = "r11";

    private final ConfigFetcher client;

    /**
     * Static, so it is one flag for the class; load sets it, and either of load's callbacks clears
     * it.
     */
    private static boolean loading = false;

    public static boolean isLoading() {
        return loading;
    }

    private ConfigLoader2(Context ctx) {
        // The fetcher is given the application context rather than ctx, so the singleton holds no
        // reference to a shorter-lived context.
        Context appCtx = ctx.getApplicationContext();
        client = new ConfigFetcher(appCtx);
    }

    public void fetch(ConfigCallback<AdConfig2> callback) {
        client.postConfigJson(
                json -> {

                    AdConfig2 cfg = JSON.parseObject(
                            json.toString(),
                            AdConfig2.class
                    );
                    callback.onSuccess(cfg);
                },
                err -> {
                    callback.onFail(err.getMessage());
                }
        );
    }

    public void load(ConfigCallback<AdConfig2> callback) {

        // Set before the request starts, so isLoading reports true until a success or failure
        // callback clears it; overlapping load calls share this one flag.
        loading = true;

        client.fetchInBackground(
                cfg -> {
                    loading = false;
                    callback.onSuccess(cfg);
                },
                err -> {
                    loading = false;
                    callback.onFail(err.getMessage());
                }
        );
    }

    private static volatile ConfigLoader2 instance;

    public static ConfigLoader2 getInstance(Context ctx) {

        // Double-checked locking: the volatile field lets later calls skip the lock, and ctx is
        // used only by the first call that builds the instance.
        if (instance == null) {
            synchronized (ConfigLoader2.class) {
                if (instance == null) {
                    instance = new ConfigLoader2(ctx);
                }
            }
        }

        return instance;
    }

}
