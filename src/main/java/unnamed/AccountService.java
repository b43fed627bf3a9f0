package unnamed;

import org.json.JSONObject;

/**
 * The SDK's account service ({@link ServiceLocator}, registered by {@link ClassPairRegistry}): the
 * session token, the server's time, the VIP state and the verification requests of {@link SdkManager}.
 */
public interface AccountService {
    String getToken();

    long getTimestamp();

    boolean isVip();

    void requestLogin(String code, String channel, ResultListener listener);

    void requestWithCallback(String code, ResultListener listener);

    /** The end of a request: whether it passed, the server's code and message, and its data. */
    interface ResultListener {
        void onResult(boolean success, String code, String message, JSONObject data);
    }
}
