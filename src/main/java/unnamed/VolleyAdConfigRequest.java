/*
 * Posts an ad configuration request with an empty JSON body and Volley's DefaultRetryPolicy,
 * passing results to caller-supplied listeners. Any exception thrown while building or sending the
 * request is caught and logged, then handed to the error listener as a VolleyError. Callers
 * therefore see failures through one path. getCacheKey is overridden to return DeviceInfoHelper's
 * status key.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 广告配置请求
 */
public class VolleyAdConfigRequest extends AdRequestBase {

    private static final String TAG = StringCodec.decode("");

    public VolleyAdConfigRequest(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        try {
            return StringCodec.decode("");
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412825601L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    /**
     * 请求配置
     * @param responseListener 成功返回函数
     * @param errorListener 错误返回函数
     */
    public void requestConfig(Response.Listener<JSONObject> responseListener,
            Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        try {
            // 构建请求地址
            String url = buildUrl(StringCodec.decode(""));

            try {
                // 设置请求参数
                JSONObject jsonObject = new JSONObject();
                HttpClient.Builder httpClient = newRequestBuilder();
                ApiRequest apiRequest = (ApiRequest) httpClient.setUrl(url)
                        .setBody(jsonObject)
                        .setResponseListener(responseListener)
                        .setErrorListener(errorListener)
                        .setMethod(Request.Method.POST)
                        .setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F))
                        .build();

                // 执行请求
                apiRequest.executeRequest();
            } catch (Exception e) {
                AppLogger.logException(TAG, e);
                e.printStackTrace();
                // With a null error listener, the failure is only logged and printed.
                if (errorListener != null) {
                    errorListener.onErrorResponse(new VolleyError(e));
                }
            }
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412825601L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    @Override
    public String getCacheKey() {
        long startTime = System.currentTimeMillis();
        try {
            // The cache key comes from the device status key rather than from the request, so it
            // changes whenever that value changes.
            String fingerprint = DeviceInfoHelper.getStatusKey();
            return fingerprint;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412825601L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }
}
