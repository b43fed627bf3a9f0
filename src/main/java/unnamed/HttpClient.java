package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.talratra.guang.convert.Convert;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * The SDK's JSON request: an {@link ApiRequest} whose answer is a JSON object. The body goes out
 * encrypted unless the builder asks for a plain one, and the answer is read the same way.
 */
public class HttpClient extends ApiRequest<JSONObject> {

    public HttpClient(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    public void parseResponse(@NonNull ResponseBody responseBody, JSONObject requestBody,
                              Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) throws Throwable {
        String text = responseBody.string();
        JSONObject parsed;
        try {
            parsed = new JSONObject(plainBody ? text : Convert.decrypt(text));
        } catch (Exception plainAnswer) {
            parsed = new JSONObject(text);
        }
        JSONObject answer = parsed;
        if (responseListener != null) {
            BackgroundExecutor.execute(() -> responseListener.onResponse(answer));
        }
    }

    public static class Builder extends ApiRequest.Builder<JSONObject, Builder> {
        public Builder(Context context) {
            super(context, VolleyQueues.getRequestQueue(context));
        }

        @Override
        public HttpClient build() {
            validate();
            return new HttpClient(this);
        }
    }
}
