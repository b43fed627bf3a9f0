package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's daily sync request ({@link SyncManager}): it reports the device and gets the day's config;
 * {@code full} asks for the whole config rather than the wake-up part.
 */
public class ReportManager extends AdRequestBase {
    public static final String PATH_SYNC = "sync";

    public ReportManager(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return "sdk/report";
    }

    public void sendReportWithoutCheck(boolean full, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = DeviceInfoHelper.buildDeviceInfo(context);
        try {
            body.put("full", full);
        } catch (JSONException ignored) {
        }
        ((ApiRequest) newRequestBuilder().setUrl(buildUrl(PATH_SYNC))
                .setBody(body)
                .setResponseListener(listener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build()).executeRequest();
    }
}
