package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Volley request that {@link VolleyJsonRequester} and {@link ParsedJsonRequest} send (the sources
 * lacked it): the params as the JSON body, the requester's signed device report in a header, and the
 * answer parsed as a JSON object. The requester's extra flags come with it; this request reads none.
 */
public class ApiJsonRequest extends JsonRequest<JSONObject> {
    /** The header that carries the device report (this request's own name for it). */
    public static final String DEVICE_HEADER = "X-Device-Report";

    private final String deviceReport;

    public ApiJsonRequest(int method, String url, JSONObject params, String deviceReport,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int flags) {
        super(method, url, params == null ? null : params.toString(), listener, errorListener);
        this.deviceReport = deviceReport;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        if (deviceReport != null) {
            headers.put(DEVICE_HEADER, deviceReport);
        }
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, StandardCharsets.UTF_8.name()));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
