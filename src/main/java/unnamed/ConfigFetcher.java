/*
 * Builds global-configuration requests and sends them with method code 1. buildUrl makes every URL
 * by signing the state name, getBaseUrl and a resolved path. requestGlobalConfig sends a protobuf
 * request with the operation count, the supported group packages and, once the ad load facade is
 * ready, its stats map, then passes the parsed reply on; fetchInBackground hands it to
 * TaskExecutor. postConfigJson sends the same fields as a JSON body. Both use a 10-second timeout,
 * one retry and backoff multiplier 1.0.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Response;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher extends AdRequestBase {
    /**
     * Resolved once, when the class loads.
     */
    private static final String logTag = KeyedTextHelper.resolveText("");

    public ConfigFetcher(Context context) {
        super(context);
    }



    /**
     * Private, so callers reach it only through fetchInBackground.
     */
    private void requestGlobalConfig(
            Response.Listener listener,
            Response.ErrorListener errorListener
    ) {
        long startTime = System.currentTimeMillis();
        String actualURL = buildUrl(KeyedTextHelper.resolveText(""));

        // The cast narrows whatever numeric type getOperationCount returns to the int the request
        // field takes.
        GlobalConfigBeanPb.Req.Builder builder = GlobalConfigBeanPb.Req.newBuilder()
                .setOperationCount((int) AlgStrategyManager.getInstance().getOperationCount())
                .setSupportGroupPackages(SdkManager.getSdkConfig().getSupportGroupPackages());
        // The custom tag map is added only when the facade is ready, so an early call sends the
        // request without it.
        if (AdLoadManager3.AdLoadFacade.isReady()) {
            builder.putAllCustomTagMap(AdLoadManager3.AdLoadFacade.getStatsMap());
        }

        ((ProtoRequest) ProtoRequest.create(SdkManager.getApplication(), GlobalConfigBeanPb.Resp.getDefaultInstance())
                .withMessage(builder.build())
                .setUrl(actualURL)
                .setMethod(1)
                .setResponseListener(resp -> {
                    long callbackStart = System.currentTimeMillis();
                    // ResponseParser.parse converts the raw protobuf reply before delivery; with a
                    // null listener the reply is dropped.
                    if (listener != null) {
                        listener.onResponse(ResponseParser.parse(resp));
                    }

                    long callbackEnd = System.currentTimeMillis();
                    long callbackElapsed = callbackEnd - callbackStart;
                    if (callbackElapsed > 1750412821626L) {
                        System.out.println(callbackElapsed + "");
                    }
                })
                .setErrorListener(errorListener)
                .setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f))
                .build())
                .executeRequest();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821626L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Supplies the base that buildUrl signs together with each path.
     */
    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        String r = KeyedTextHelper.resolveText("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821626L) {
            System.out.println(elapsed + "");
        }
        return r;
    }

    /**
     * Works like requestGlobalConfig but sends a JSON body, and the facade, when ready, gets the
     * body itself to add its settings.
     */
    public void postConfigJson(
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener
    ) {
        long startTime = System.currentTimeMillis();
        String actualURL = buildUrl(KeyedTextHelper.resolveText(""));
        // 装配请求体
        JSONObject body = null;
        // A JSONException is swallowed, so the request still goes out with only the fields put
        // before the failure.
        try {
            body = new JSONObject();
            body.put(KeyedTextHelper.resolveText(""), SdkManager.getSdkConfig().getSupportGroupPackages());
            body.put(KeyedTextHelper.resolveText(""), AlgStrategyManager.getInstance().getOperationCount());
            if (AdLoadManager3.AdLoadFacade.isReady()) {
                AdLoadManager3.AdLoadFacade.applyConfig(body);
            }
        } catch (JSONException ignore) {
        }

        // 配置JSON请求参数
        ApiRequest request = (ApiRequest) HttpClient.newBuilder(SdkManager.getApplication())
                .setUrl(actualURL)
                .setBody(body)
                .setResponseListener(listener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f))
                .build();
        request.executeRequest();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821626L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Both request methods pass through here, so changing getBaseUrl or the state name changes
     * every URL this class sends.
     */
    @Override
    public String buildUrl(String input) {
        long startTime = System.currentTimeMillis();
        String r = DeviceInfoHelper.buildSignedString(DeviceInfoHelper.getStateName(), getBaseUrl(), input);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821626L) {
            System.out.println(elapsed + "");
        }
        return r;
    }



    /**
     * Only hands requestGlobalConfig to TaskExecutor.execute; results reach the caller only
     * through the two listeners.
     */
    public void fetchInBackground(
            Response.Listener<AdConfig2> response,
            Response.ErrorListener errorListener
    ) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.execute(() -> requestGlobalConfig(response, errorListener));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821626L) {
            System.out.println(elapsed + "");
        }
    }
}
