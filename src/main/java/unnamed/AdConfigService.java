/*
 * Builds and sends the SDK's ad-configuration network calls: a protobuf position-config request
 * whose reply is turned into a PositionConfigBean, plus JSON posts for uploaded data, statistics,
 * events and heartbeats. Each call picks its endpoint text by test mode and passes it through
 * buildUrl, which combines DeviceInfoHelper's state name, getBaseUrl and that text.
 * loadPositionConfig is the public entry for the config request and hands requestAdConfig to
 * TaskExecutor.runAsync instead of running it inline. The config request reads and updates shared
 * state in AdConfigCache, SynchronizedSets and AlgStrategyManager, so repeated calls for the same
 * position send different first-seen flags.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;

import android.content.Context;

import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;

import org.json.JSONObject;

/**
 * 广告配置更新的接口
 */
public class AdConfigService extends AdRequestBase {
    private static final String LOG_TAG = KeyedTextHelper.resolveText("");

    /**
     * 请求广告配置
     */
    private void requestAdConfig(AdLoadRequest adLoadRequest, Response.Listener<PositionConfigBean> responseListener, Response.ErrorListener errorListener) {
        // Fills an AdConfigRequest from the load request and shared SDK state, then sends it;
        // responseListener gets the converted PositionConfigBean and errorListener goes to the
        // request unchanged. String fields go through TokenUtils.safeString before reaching the
        // builder.
        long currentTimeMillis = System.currentTimeMillis();
        // Test mode and production use different endpoint texts, and both pass through buildUrl.
        String url = SdkManager.getSdkConfig().isTestMode() ? buildUrl(KeyedTextHelper.resolveText("")) : buildUrl(KeyedTextHelper.resolveText(""));
        AdConfigProto.AdConfigRequest.Builder builder = AdConfigProto.AdConfigRequest.newBuilder().setPosition(TokenUtils.safeString(adLoadRequest.getPositionId())).setSessionId(TokenUtils.safeString(adLoadRequest.getSessionId())).setRealtimeBid(true).setNetworkType(TokenUtils.safeString(DeviceInfo2.getNetworkType(SdkManager.getApplication()))).setOperationCount((int) AlgStrategyManager.getInstance().getOperationCount()).setRealTimeBidType(adLoadRequest.getRealTimeBidType());
        // A previous strategy id is sent only when AdConfigCache already holds this position;
        // otherwise preStgId stays unset and a level-2 debug log records the miss.
        if (AdConfigCache.containsPositionId(adLoadRequest.getPositionId())) {
            builder.setPreStgId(TokenUtils.safeString(AdConfigCache.getStgId(adLoadRequest.getPositionId())));
        } else {
            AppLogger.debugLevel(KeyedTextHelper.resolveText("") + adLoadRequest.getPositionId(), KeyedTextHelper.resolveText("") + adLoadRequest.getPositionId() + KeyedTextHelper.resolveText(""), 2);
        }
        AdVersionRegistry.VersionInfo loadVersionInfo = AdVersionRegistry.loadVersionInfo(KeyedTextHelper.resolveText(""));
        // Bid support is flagged only when version info exists and its targetCode is at least 220;
        // a null result or a targetCode of 219 leaves bidSupport unset.
        if (loadVersionInfo != null && loadVersionInfo.targetCode >= 220) {
            builder.setBidSupport(true);
        }
        // Optional fields are set only when present: a stgType above 0, a non-null cache price, a
        // non-null cached-bids map, and custom tags once the AdLoadFacade is ready.
        if (adLoadRequest.getStgType() > 0) {
            builder.setStgType(adLoadRequest.getStgType());
        }
        if (adLoadRequest.getCachePrice() != null) {
            builder.setCachePrice(adLoadRequest.getCachePrice());
        }
        if (adLoadRequest.getCachedBids() != null) {
            builder.putAllMaxBidEcpmMap(adLoadRequest.getCachedBids());
        }
        if (AdLoadManager3.AdLoadFacade.isReady()) {
            builder.putAllCustomTagMap(AdLoadManager3.AdLoadFacade.getStatsMap());
        }
        if (adLoadRequest.getAdPositionType() > 0) {
            // firstAdPositionType is 1 the first time SynchronizedSets sees this position type and
            // 0 afterwards; the type is recorded right after the check, so two requests with type
            // 3 send 1 and then 0. A type of 0 or less skips both the flag and the recording.
            builder.setFirstAdPositionType(!SynchronizedSets.containsInt(adLoadRequest.getAdPositionType()) ? 1 : 0);
            SynchronizedSets.addInt(adLoadRequest.getAdPositionType());
        }
        builder.setFirstSessionId(TokenUtils.safeString(AdConfigCache.getFirstSessionId()));
        // The position id uses the same first-seen check, but firstAdPosId is set on every
        // request. The check must run before addString, or the first request would also report 0.
        boolean containsString = SynchronizedSets.containsString(adLoadRequest.getPositionId());
        if (!containsString) {
            SynchronizedSets.addString(adLoadRequest.getPositionId());
        }
        builder.setFirstAdPosId(!containsString ? 1 : 0);
        LoggingRetryPolicy loggingRetryPolicy = null;
        // A custom retry policy is built only for positions that AdConfigManager contains; for
        // other positions null is passed to setRetryPolicy.
        if (AdConfigManager.getInstance().contains(adLoadRequest.getPositionId())) {
            AdConfig2 loadStrategy = AdConfigCache.loadStrategy();
            int i = 5000;
            // The timeout is the cached strategy's requestTimeout when it is positive, else 5000
            // ms: a requestTimeout of 0, or no strategy at all, keeps 5000, while 8000 gives 8000.
            if (loadStrategy != null) {
                int i2 = loadStrategy.requestTimeout;
                if (i2 > 0) {
                    i = i2;
                }
            }
            loggingRetryPolicy = new LoggingRetryPolicy(i, 0, 1.0f);
        }
        ((ProtoRequest) ProtoRequest.create(SdkManager.getApplication(), AdConfigProto.AdConfigResp.getDefaultInstance()).withMessage(builder.build()).setUrl(url).setMethod(1).setRetryPolicy(loggingRetryPolicy).setResponseListener(adConfigResp -> {
            long currentTimeMillis2 = System.currentTimeMillis();
            // The reply, parsed against AdConfigResp's default instance, is converted by
            // PositionConfigConverter and delivered only when a listener was supplied; with no
            // listener the reply is dropped.
            if (responseListener != null) {
                responseListener.onResponse(PositionConfigConverter.convert(adConfigResp));
            }
            long msTime11 = System.currentTimeMillis() - currentTimeMillis2;
            if (msTime11 > 1750412821633L) {
                System.out.println(msTime11 + "");
            }
        }).setErrorListener(errorListener).build()).executeRequest();
        long currentTimeMillis22 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis22 > 1750412821633L) {
            System.out.println(currentTimeMillis22 + "");
        }
    }

    /**
     * Posts a JSON body holding the AdLoadFacade's applied config (only when that facade is ready)
     * and the operation count, with Volley's DefaultRetryPolicy: 15 s initial timeout, 3 retries,
     * backoff multiplier 1.0.
     */
    public void uploadData(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        String url = SdkManager.getSdkConfig().isTestMode() ? buildUrl(KeyedTextHelper.resolveText("")) : buildUrl(KeyedTextHelper.resolveText(""));
        JSONObject jSONObject = new JSONObject();
        if (AdLoadManager3.AdLoadFacade.isReady()) {
            AdLoadManager3.AdLoadFacade.applyConfig(jSONObject);
        }
        try {
            jSONObject.put(KeyedTextHelper.resolveText(""), AlgStrategyManager.getInstance().getOperationCount());
            ((ApiRequest) HttpClient.newBuilder(SdkManager.getApplication()).setUrl(url).setBody(jSONObject).setResponseListener(responseListener).setErrorListener(errorListener).setMethod(1).setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0f)).build()).executeRequest();
        } catch (Exception e) {
            // Any exception while filling the body or starting the request is passed to
            // errorListener as a VolleyError, so errorListener must be non-null here.
            errorListener.onErrorResponse(new VolleyError(e));
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412821632L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Supplies the base that buildUrl folds into each endpoint URL.
     */
    @Override
    public String getBaseUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        String res = KeyedTextHelper.resolveText("");
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412821632L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return res;
    }

    /**
     * Sends an empty JSON object with the same 15 s, 3-retry policy. Unlike uploadData there is no
     * try/catch, so exceptions from building the request reach the caller.
     */
    public void sendStatistics(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        String url = SdkManager.getSdkConfig().isTestMode() ? buildUrl(KeyedTextHelper.resolveText("")) : buildUrl(KeyedTextHelper.resolveText(""));
        JSONObject jSONObject = new JSONObject();
        ((ApiRequest) HttpClient.newBuilder(SdkManager.getApplication()).setUrl(url).setBody(jSONObject).setResponseListener(responseListener).setErrorListener(errorListener).setMethod(1).setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0f)).build()).executeRequest();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412821632L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public AdConfigService(Context context) {
        super(context);
    }

    /**
     * Every endpoint URL in this class comes from here: buildSignedString receives the state name,
     * getBaseUrl and the endpoint text passed as replacement.
     */
    @Override
    public String buildUrl(String replacement) {
        long currentTimeMillis = System.currentTimeMillis();
        String buildSignedString = DeviceInfoHelper.buildSignedString(DeviceInfoHelper.getStateName(), getBaseUrl(), replacement);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412821632L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return buildSignedString;
    }

    public void sendEvent(String position, String eventName, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        String url = SdkManager.getSdkConfig().isTestMode() ? buildUrl(KeyedTextHelper.resolveText("")) : buildUrl(KeyedTextHelper.resolveText(""));
        try {
            // The body carries position, event name, network type and operation count, set raw
            // rather than through TokenUtils.safeString as requestAdConfig does.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(KeyedTextHelper.resolveText(""), position);
            jSONObject.put(KeyedTextHelper.resolveText(""), eventName);
            jSONObject.put(KeyedTextHelper.resolveText(""), DeviceInfo2.getNetworkType(SdkManager.getApplication()));
            jSONObject.put(KeyedTextHelper.resolveText(""), AlgStrategyManager.getInstance().getOperationCount());
            // The strategy id and the version-220 bid flag are added under the same conditions as
            // in requestAdConfig.
            if (AdConfigCache.containsPositionId(position)) {
                jSONObject.put(KeyedTextHelper.resolveText(""), AdConfigCache.getStgId(position));
            } else {
                AppLogger.debugLevel(KeyedTextHelper.resolveText("") + position, KeyedTextHelper.resolveText("") + position + KeyedTextHelper.resolveText(""), 2);
            }
            AdVersionRegistry.VersionInfo loadVersionInfo = AdVersionRegistry.loadVersionInfo(KeyedTextHelper.resolveText(""));
            if (loadVersionInfo != null && loadVersionInfo.targetCode >= 220) {
                jSONObject.put(KeyedTextHelper.resolveText(""), true);
            }
            ((ApiRequest) HttpClient.newBuilder(SdkManager.getApplication()).setUrl(url).setBody(jSONObject).setResponseListener(responseListener).setErrorListener(errorListener).setMethod(1).setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0f)).build()).executeRequest();
        } catch (Exception e) {
            // A JSONException from put, or any failure starting the request, becomes an
            // onErrorResponse call instead of propagating.
            errorListener.onErrorResponse(new VolleyError(e));
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412821632L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Heartbeat posts an empty JSON body with the shared 15 s, 3-retry policy and no exception
     * handling.
     */
    public void sendHeartbeat(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        String url = SdkManager.getSdkConfig().isTestMode() ? buildUrl(KeyedTextHelper.resolveText("")) : buildUrl(KeyedTextHelper.resolveText(""));
        JSONObject jSONObject = new JSONObject();
        ((ApiRequest) HttpClient.newBuilder(SdkManager.getApplication()).setUrl(url).setBody(jSONObject).setResponseListener(responseListener).setErrorListener(errorListener).setMethod(1).setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0f)).build()).executeRequest();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412821632L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Results arrive only through the listeners; the request, including the SynchronizedSets
     * updates, is built inside the TaskExecutor.runAsync task, not at call time.
     */
    public void loadPositionConfig(AdLoadRequest adLoadRequest, Response.Listener<PositionConfigBean> responseListener, Response.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        TaskExecutor.runAsync(() -> {
            requestAdConfig(adLoadRequest, responseListener, errorListener);
        });
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412821632L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }
}
