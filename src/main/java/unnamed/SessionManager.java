/*
 * Process-wide singleton that decides whether to show a logout tip screen. checkLogoutTip first
 * asks ConfigCache and stops if that reports enabled. Otherwise checkAndFetch reads a stored flag
 * and, if it is set, answers true with no request. If it is not set, it loads config through
 * PositionConfigRequest, stores three values from the response, and answers with the first. The
 * tip activity starts only on a true answer.
 */
package unnamed;

import com.android.volley.Response;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.pack.activity.LogoutTipActivity;

import org.json.JSONObject;

public class SessionManager {

    private final PositionConfigRequest settings;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SessionManager instance;
    private static final String tag = KeyedTextHelper.resolveText("");

    private SessionManager(Context context) {
        // The application context is kept, so the singleton never holds an Activity.
        settings = new PositionConfigRequest(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static SessionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager(context);
                }
            }
        }
        return instance;
    }

    public void checkLogoutTip(Activity activity) {
        ConfigCache.getInstance().request(new ConfigCheckCallback() {
            @Override
            public void onChecked(boolean enabled) {
                // An enabled ConfigCache result suppresses the tip entirely.
                if (enabled) return;
                checkAndFetch(isLoggedIn -> {
                    if (isLoggedIn) {
                        LogoutTipActivity.start(activity);
                    }
                });
            }

            @Override
            public void onFinish() {

            }
        });
    }

    // Stores the fetched flags and reports whether the feature is enabled
    private void applyConfig(BoolCallback callback, JSONObject data) {
        boolean configEnable = data.optBoolean(KeyedTextHelper.resolveText(""), false);
        boolean needTip = data.optBoolean(KeyedTextHelper.resolveText(""), false);
        // showTime is stored as 0 unless configEnable is true; e.g. a false flag with a time of
        // 5000 saves 0.
        long showTime = configEnable ? data.optLong(KeyedTextHelper.resolveText(""), 0) : 0;
        saveSettings(configEnable, needTip, showTime);
        // The callback receives configEnable, not needTip.
        callback.onResult(configEnable);
    }

    public void saveSettings(boolean configEnable, boolean needTip, long showTime) {
        // A new store handle is made per call and all three values are written to it.
        PrefsStore sp = new PrefsStore(SdkManager.getApplication(), KeyedTextHelper.resolveText(""));
        sp.putBoolean(KeyedTextHelper.resolveText(""), configEnable);
        sp.putBoolean(KeyedTextHelper.resolveText(""), needTip);
        sp.putLong(KeyedTextHelper.resolveText(""), showTime);
    }

    public boolean isLogoutEnabled() {
        PrefsStore sp = new PrefsStore(SdkManager.getApplication(), KeyedTextHelper.resolveText(""));
        // Returns false when nothing has been stored yet.
        return sp.getBoolean(KeyedTextHelper.resolveText(""), false);
    }

    public void requestConfig(Response.Listener<JSONObject> respListener,
                              Response.ErrorListener errListener) {
        // Uses the retrying load and hands the caller's own listeners through.
        settings.loadConfigRetry(respListener, errListener);
    }

    public void checkAndFetch(BoolCallback callback) {
        PrefsStore sp = new PrefsStore(SdkManager.getApplication(), KeyedTextHelper.resolveText(""));
        if (sp.getBoolean(KeyedTextHelper.resolveText(""), false)) {
            callback.onResult(true); // 已经开启，不再请求接口
        } else {
            // No error listener is passed; on a response, applyConfig stores the values and
            // answers the callback.
            settings.loadConfig(resp -> applyConfig(callback, resp), null);
        }
    }

    public interface BoolCallback {
        void onResult(boolean result);
    }

}
