/*
 * Fetches position configuration through the AdRequestBase request builder. loadConfig sends a GET
 * and loadConfigRetry sends a POST, each to a URL from buildUrl. Both pass the caller's success
 * and error listeners into an ApiRequest and execute it. Results arrive only through those
 * listeners, since neither method returns anything. getBaseUrl is overridden to supply this
 * request's base address.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class PositionConfigRequest extends AdRequestBase {

    private final String requestTag = StringCodec.decode("");

    public PositionConfigRequest(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        try {
            return StringCodec.decode("");
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412821604L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    /**
     * 以GET方式加载广告位配置
     * @param responseListener 响应回调函数
     * @param errorListener 错误处理函数
     */
    public void loadConfig(Response.Listener<JSONObject> responseListener,
            Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        try {
            // 构建请求地址
            String url = buildUrl(StringCodec.decode(""));

            // 获取请求构建器
            HttpClient.Builder httpClient = newRequestBuilder();

            // 设置请求参数
            ApiRequest apiRequest = (ApiRequest) httpClient.setUrl(url)
                    .setResponseListener(responseListener)
                    .setErrorListener(errorListener)
                    .setMethod(Request.Method.GET)
                    .build();

            // 执行请求
            apiRequest.executeRequest();
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412821604L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    /**
     * 以POST方式加载广告位配置
     * @param responseListener 响应回调函数
     * @param errorListener 错误处理函数
     */
    public void loadConfigRetry(Response.Listener<JSONObject> responseListener,
            Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        try {
            // 构建请求地址
            String url = buildUrl(StringCodec.decode(""));

            // 获取请求构建器
            HttpClient.Builder httpClient = newRequestBuilder();

            // 设置请求参数
            ApiRequest apiRequest = (ApiRequest) httpClient.setUrl(url)
                    .setResponseListener(responseListener)
                    .setErrorListener(errorListener)
                    .setMethod(Request.Method.POST)
                    .build();

            // 执行请求
            apiRequest.executeRequest();
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412821604L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }
}
