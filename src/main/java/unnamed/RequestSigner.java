package unnamed;

import com.talratra.guang.convert.Convert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs an SDK request body: the digest of the body with the app's secret, put under {@link #KEY_SIGN}.
 */
public final class RequestSigner {
    public static final String KEY_SIGN = "sign";

    private RequestSigner() {
    }

    public static void sign(JSONObject data) throws JSONException {
        data.remove(KEY_SIGN);
        data.put(KEY_SIGN, Convert.digest(data.toString() + SdkManager.getAppSecret()));
    }
}
