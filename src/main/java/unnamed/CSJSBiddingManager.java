/*
 * One shared instance, built on SdkManager's application, sends each bid as a ProtoRequest. The
 * request message is built from the arguments, and the answer is parsed against the default Resp
 * instance. Listeners then pass the outcome to the ConfigCallback, and getCacheKey answers the
 * device state name.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

/**
 * The server-to-server bidding request of a CSJ (Pangle) slot (BaseBiddingAdLoader.requestBidding): the SDK's bid
 * token, the app, the slot, the ad count, the load's session and the floor price in cents go to the app's server,
 * which answers with a CSJS2SBiddingBean.Resp (as KuaiShouBidRequester does for Kuaishou).
 */
public class CSJSBiddingManager extends AdRequestBase {

    /**
     * An eager singleton that getInstance returns.
     */
    private static final CSJSBiddingManager INSTANCE = new CSJSBiddingManager();

    public static CSJSBiddingManager getInstance() {
        return INSTANCE;
    }

    public CSJSBiddingManager() {
        super(SdkManager.getApplication());
    }

    public void timeBid(String bidToken, String appId, String codeId, int adCount, String sessionId, long bidFloor,
                        final ConfigCallback<CSJS2SBiddingBean.Resp> cb) {
        // Null appId, codeId and sessionId become empty strings because protobuf builder setters
        // throw on null. The retry policy allows one retry, so each bid is sent at most twice.
        ProtoRequest request = (ProtoRequest) ProtoRequest.create(this.context, CSJS2SBiddingBean.Resp.getDefaultInstance())
                .withMessage(
                        CSJS2SBiddingBean.Req.newBuilder()
                                .setBidToken(bidToken)
                                .setAppId(appId == null ? "" : appId)
                                .setCodeId(codeId == null ? "" : codeId)
                                .setAdCount(adCount)
                                .setSessionId(sessionId == null ? "" : sessionId)
                                .setBidFloor(bidFloor)
                                .build()
                )
                .setUrl(DeviceInfoHelper.buildSignedString(
                        DeviceInfoHelper.getStateName(),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText("")))
                .setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f))
                .setResponseListener(response -> {
                    // Printing the whole response as JSON happens only when logging is on.
                    if (AppLogger.isEnabled()) {
                        AppLogger.info(KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText("") + JsonFormat.printToString(response));
                    }
                    // The parsed Resp is passed on unchanged; on failure, a null error reaches
                    // cb.onFail as a null message.
                    cb.onSuccess(response);
                })
                .setErrorListener(error -> cb.onFail(error == null ? null : error.getMessage()))
                .build();
        // Sends the request at once, and its outcome arrives only through the listeners above.
        request.executeRequest();
    }

    @Override
    public String getBaseUrl() {
        return KeyedTextHelper.resolveText("");
    }

    @Override
    public String getCacheKey() {
        // The same state name also feeds the signed url above.
        return DeviceInfoHelper.getStateName();
    }
}
