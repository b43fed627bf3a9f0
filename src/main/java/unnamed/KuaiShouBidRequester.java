/*
 * Sends a server-to-server bid request for one ad position and gives a KuaiShouS2SBiddingBean.Resp
 * to a ConfigCallback. It sends either a protobuf request or a JSON request, and the JSON reply is
 * rebuilt into the same protobuf shape. requestBid is the public entry point: it reads
 * SdkManager's code and AdPositionConfigManager's settings to pick the path, then calls
 * requestBidRpc or requestBidViaJson. Both paths build a request with one retry and the default
 * timeout, execute it, and report through cb.onSuccess or cb.onFail, so callers handle one result
 * type whichever transport ran. A shared instance is reached through getInstance and the nested
 * holder class.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class KuaiShouBidRequester extends AdRequestBase {

    /**
     * Lazy holder: INSTANCE is built when this class is first initialized, and JVM class
     * initialization runs that creation once even when several threads call getInstance together.
     */
    public static class SingletonHolder {
        private static final KuaiShouBidRequester INSTANCE = new KuaiShouBidRequester();

        private SingletonHolder() {}

        public static KuaiShouBidRequester getInstance() {

            long startTime = System.currentTimeMillis();

            KuaiShouBidRequester callResult = INSTANCE;

            long endTime = System.currentTimeMillis();
            if (endTime-startTime > 1750412833329L) {
                System.out.println((endTime - startTime) + "");
            }

            return callResult;
        }
    }

    /**
     * Delegates to the holder, so each call returns the same final INSTANCE; the public
     * constructor can still create separate instances directly.
     */
    public static KuaiShouBidRequester getInstance() {
        
        long startTime = System.currentTimeMillis();

        KuaiShouBidRequester callResult = SingletonHolder.getInstance();

        long endTime = System.currentTimeMillis();
        if (endTime-startTime > 1750412833330L) {
            System.out.println((endTime - startTime) + "");
        }

        return callResult;
    }

    /**
     * The context comes from SdkManager's application at construction, so the shared instance
     * captures whatever that call returned the first time getInstance ran.
     */
    public KuaiShouBidRequester() {
        super(SdkManager.getApplication());
    }

    /**
     * Builds a protobuf Req with the encoded SDK token and session id plus one AdImpInfo, posts it
     * to a signed URL, and parses the reply against Resp's default instance.
     */
    private void requestBidRpc(String sdkToken, String pangleSlotId, String sessionId, final ConfigCallback<KuaiShouS2SBiddingBean.Resp> cb) {

        long startTime = System.currentTimeMillis();

        // A non-numeric pangleSlotId makes Long.parseLong throw NumberFormatException here, before
        // any request exists, so it reaches requestBid's caller and cb is not called. The retry
        // policy allows one retry; Volley grows the timeout by timeout × 1.0f, so with the 2500 ms
        // default the first try waits 2500 ms and the retry 5000 ms.
        ProtoRequest request = (ProtoRequest) ProtoRequest.create(this.context, KuaiShouS2SBiddingBean.Resp.getDefaultInstance())
                .withMessage(
                        KuaiShouS2SBiddingBean.Req.newBuilder()
                                .setSdkToken(TokenUtils.encode(sdkToken))
                                .setSessionId(TokenUtils.encode(sessionId))
                                .addAdImpInfo(KuaiShouS2SBiddingBean.AdImpInfo.newBuilder()
                                        .setPosId(Long.parseLong(pangleSlotId))
                                        .build())
                                .build()
                )
                .setUrl(DeviceInfoHelper.buildSignedString(
                        DeviceInfoHelper.getStateName(),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText("")))
                .setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f))
                .setResponseListener(response -> {

                    long startTime1 = System.currentTimeMillis();


                    // Printing the whole response as JSON text is costly, so it happens only when
                    // AppLogger is enabled.
                    if (AppLogger.isEnabled()) {
                        AppLogger.info(KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText("") + JsonFormat.printToString(response));
                    }
                    // cb receives the parsed Resp unchanged; any result code inside it is left for
                    // the caller to inspect.
                    cb.onSuccess(response);

                    long endTime1 = System.currentTimeMillis();
                    if (endTime1-startTime1 > 1750412833330L) {
                        System.out.println((endTime1 - startTime1) + "");
                    }

                })
                .setErrorListener(error -> {

                    long startTime1 = System.currentTimeMillis();


                    // Only the message reaches cb, and Throwable.getMessage may return null when
                    // the error carries no text.
                    cb.onFail(error.getMessage());

                    long endTime1 = System.currentTimeMillis();
                    if (endTime1-startTime1 > 1750412833330L) {
                        System.out.println((endTime1 - startTime1) + "");
                    }

                })
                .build();
        // The result is delivered only through the listeners set above; this method returns
        // nothing to the caller.
        request.executeRequest();

        long endTime = System.currentTimeMillis();
        if (endTime-startTime > 1750412833330L) {
            System.out.println((endTime - startTime) + "");
        }

    }

    /**
     * Builds a JSON body with the channel, app version, SDK token and a one-entry position array,
     * posts it, and rebuilds the JSON reply as a Resp whose KsOriginResponse mirrors the reply's
     * fields. Unlike the RPC path, it takes no session id.
     */
    private final void requestBidViaJson(String sdkToken, String posId, String dlChannel, String appVersionStr, final ConfigCallback<KuaiShouS2SBiddingBean.Resp> cb) {

        long startTime = System.currentTimeMillis();

        String pathString = KeyedTextHelper.resolveText("");
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put(KeyedTextHelper.resolveText(""), dlChannel);
            requestBody.put(KeyedTextHelper.resolveText(""), appVersionStr);
            requestBody.put(KeyedTextHelper.resolveText(""), sdkToken);

            JSONArray adPosArray = new JSONArray();
            JSONObject adPosInfo = new JSONObject();
            adPosInfo.put(KeyedTextHelper.resolveText(""), posId);
            adPosInfo.put(KeyedTextHelper.resolveText(""), 1);
            // put at index 0 fills the empty array, so the body always describes exactly one
            // position: posId with the constant 1.
            adPosArray.put(0, adPosInfo);
            requestBody.put(KeyedTextHelper.resolveText(""), adPosArray);


            // newRequestBuilder comes from AdRequestBase; the retry and timeout behaviour matches
            // the RPC path.
            ApiRequest request = (ApiRequest) newRequestBuilder()
                    .setUrl(pathString)
                    .setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f))
                    .setBody(requestBody)
                    .setResponseListener(response -> {

                        long startTime1 = System.currentTimeMillis();


                        // Every field is read with opt methods, so missing keys become defaults
                        // (−1 for the result and llsid, empty strings for the rest) rather than
                        // exceptions.
                        try {
                            long rt = response.optLong(KeyedTextHelper.resolveText(""), -1L);
                            String errorMsg = response.optString(KeyedTextHelper.resolveText(""), "");
                            long llsid = response.optLong(KeyedTextHelper.resolveText(""), -1L);
                            String egid = response.optString(KeyedTextHelper.resolveText(""), "");
                            String cookie = response.optString(KeyedTextHelper.resolveText(""), "");
                            String impAdInfo = response.optString(KeyedTextHelper.resolveText(""), "");
                            String extra = response.optString(KeyedTextHelper.resolveText(""), "");

                            KuaiShouS2SBiddingBean.KsOriginResponse.Builder builder = KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder()
                                    .setResult(rt)
                                    .setErrorMsg(errorMsg)
                                    .setLlsid(llsid)
                                    .setEgid(egid)
                                    .setCookie(cookie)
                                    .setImpAdInfo(impAdInfo)
                                    .setExtra(extra);

                            // A missing or empty bid array leaves KsOriginResponse with no AdBids.
                            // Entries that are not objects are skipped, so [{...}, 5, {...}]
                            // yields two AdBids. Each kept object defaults creative id to −1 and
                            // both prices to 0.
                            JSONArray jsonArray = response.optJSONArray(KeyedTextHelper.resolveText(""));
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    if (jsonObject != null) {
                                        KuaiShouS2SBiddingBean.AdBids adBids = KuaiShouS2SBiddingBean.AdBids.newBuilder()
                                                .setCreativeId(jsonObject.optLong(KeyedTextHelper.resolveText(""), -1L))
                                                .setEcpm(jsonObject.optLong(KeyedTextHelper.resolveText(""), 0L))
                                                .setBidEcpm(jsonObject.optLong(KeyedTextHelper.resolveText(""), 0L))
                                                .setWinNoticeUrl(jsonObject.optString(KeyedTextHelper.resolveText(""), ""))
                                                .setLossNoticeUrl(jsonObject.optString(KeyedTextHelper.resolveText(""), ""))
                                                .build();
                                        builder.addAdBids(adBids);
                                    }
                                }
                            }

                            // requestId is llsid written as a decimal string, so a reply without
                            // llsid gives "-1".
                            KuaiShouS2SBiddingBean.Resp resp = KuaiShouS2SBiddingBean.Resp.newBuilder()
                                    .setRequestId("" + llsid)
                                    .setKsOriginResponse(builder.build())
                                    .build();

                            // onSuccess sits inside the try, so an exception thrown by the
                            // callback itself is caught and reported again through onFail.
                            cb.onSuccess(resp);
                        } catch (Exception e) {
                            cb.onFail(e.getMessage());
                        }


                        long endTime1 = System.currentTimeMillis();
                        if (endTime1-startTime1 > 1750412833330L) {
                            System.out.println((endTime1 - startTime1) + "");
                        }

                    })
                    .setErrorListener(error -> {

                        long startTime1 = System.currentTimeMillis();


                        // Starts from a resolved default message and replaces it only when Volley
                        // supplies an error object.
                        String errMsg = KeyedTextHelper.resolveText("");
                        if (error != null) {
                            errMsg = error.getMessage();
                        }
                        cb.onFail(errMsg);

                        long endTime1 = System.currentTimeMillis();
                        if (endTime1-startTime1 > 1750412833330L) {
                            System.out.println((endTime1 - startTime1) + "");
                        }

                    })
                    .build();

            request.executeRequest();
        } catch (Exception e) {
            // Catches failures while filling the JSON body, building the request or executing it,
            // and reports them through cb instead of throwing to requestBid's caller.
            cb.onFail(e.getMessage());
        }

        long endTime = System.currentTimeMillis();
        if (endTime-startTime > 1750412833330L) {
            System.out.println((endTime - startTime) + "");
        }

    }

    /**
     * Overrides AdRequestBase's base address with a resolved key that does not depend on device
     * state.
     */
    @Override
    public String getBaseUrl() {
        
        long startTime = System.currentTimeMillis();

        String callResult = KeyedTextHelper.resolveText("");

        long endTime = System.currentTimeMillis();
        if (endTime-startTime > 1750412833330L) {
            System.out.println((endTime - startTime) + "");
        }

        return callResult;
    }

    /**
     * Uses DeviceInfoHelper's state name as the cache key, the same value the RPC path feeds into
     * its signed URL.
     */
    @Override
    public String getCacheKey() {
        
        long startTime = System.currentTimeMillis();

        String callResult = DeviceInfoHelper.getStateName();

        long endTime = System.currentTimeMillis();
        if (endTime-startTime > 1750412833330L) {
            System.out.println((endTime - startTime) + "");
        }

        return callResult;
    }

    /**
     * Picks the transport on every call; appVersionStr reaches only the JSON path and sessionId
     * only the RPC path.
     */
    public final void requestBid(final String sdkToken, final String pangleSlotId,
                                 final String appVersionStr, final String sessionId, final ConfigCallback<KuaiShouS2SBiddingBean.Resp> cb) {

        long startTime = System.currentTimeMillis();

        // The value from getErrorCode is compared as a version number. At 30500 or above, the JSON
        // path runs only if a resolved key is listed in AdPositionConfigManager; below that, the
        // fallback flag decides. For example, 30499 consults isFallbackEnabled and 30500 consults
        // isListed.
        int versionCode = SdkManager.getErrorCode();
        boolean isMigrated = false;
        if (versionCode >= 30500) {
            isMigrated = AdPositionConfigManager.getInstance().isListed(KeyedTextHelper.resolveText(""));
        } else {
            isMigrated = AdPositionConfigManager.getInstance().isFallbackEnabled();
        }

        if (isMigrated) {
            // The JSON path takes its channel from AdPositionConfigManager rather than from the
            // caller.
            requestBidViaJson(sdkToken, pangleSlotId, AdPositionConfigManager.getInstance().getChannel(), appVersionStr, cb);
        } else {
            requestBidRpc(sdkToken, pangleSlotId, sessionId, cb);
        }

        long endTime = System.currentTimeMillis();
        if (endTime-startTime > 1750412833330L) {
            System.out.println((endTime - startTime) + "");
        }

    }

}
