package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends an ad position's report to the SDK's server ({@link AdStatsReporter#reportPosition}). */
public class EventSender extends AdRequestBase {
    public static final String PATH_POSITION = "position";

    public EventSender(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return "sdk/ad";
    }

    public void send(int position, String slotId, String provider, String providerSlotId, String extra,
                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("position", position);
            body.put("slot_id", slotId);
            body.put("provider", provider);
            body.put("provider_slot_id", providerSlotId);
            body.put("extra", extra);
        } catch (JSONException ignored) {
        }
        ((ApiRequest) newRequestBuilder().setUrl(buildUrl(PATH_POSITION))
                .setBody(body)
                .setResponseListener(listener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build()).executeRequest();
    }
}
