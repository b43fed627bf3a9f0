package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's account service ({@link AccountService}, registered by {@link ClassPairRegistry}): the
 * session token of the last sync, the server's time, and the verification requests, sent as actions of
 * the SDK's server ({@link UrlPoster}). The SDK's user record carries no VIP flag: not VIP.
 */
public class ApiCallbacksImpl implements AccountService {
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_VERIFY = "verify";

    @Override
    public String getToken() {
        return SyncManager.getInstance().getToken();
    }

    @Override
    public long getTimestamp() {
        return ExpiryChecker.getTime();
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public void requestLogin(String code, String channel, ResultListener listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", code);
            data.put("channel", channel);
        } catch (JSONException ignored) {
        }
        send(ACTION_LOGIN, data, listener);
    }

    @Override
    public void requestWithCallback(String code, ResultListener listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", code);
        } catch (JSONException ignored) {
        }
        send(ACTION_VERIFY, data, listener);
    }

    private void send(String action, JSONObject data, ResultListener listener) {
        Context context = SdkManager.getApplication();
        new UrlPoster(context).sendPostWithAction(action, data,
                json -> {
                    if (listener != null) {
                        listener.onResult(true, json.optString("code"), json.optString("message"), json);
                    }
                },
                error -> {
                    if (listener != null) {
                        listener.onResult(false, "", error.getMessage(), new JSONObject());
                    }
                });
    }
}
