/*
 * Loads a Kuaishou reward ad as a bidding step of the ad waterfall. When server bidding is
 * configured, requestBidPrice takes a token from the SDK scene, asks KuaiShouBidRequester for a
 * bid, rewrites the first bid around its ecpm and stores the JSON in bidResponse. It then reports
 * through notifyBidSuccess, or through notifyBidFail, which defers handleBidFail on TaskExecutor
 * so the load fails and the next source is tried. buildScene hands bidResponse back to the SDK for
 * the real load. Later, onRenderStart and clearBidState send win and loss notice URLs built by
 * replacing placeholders in text templates.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply loadAdInfo, and the SDK load is reached through loadAd once a bid is won or
 * when no server bid is needed.
 */
public abstract class KuaiShouRewardBidAd extends CompetitiveAdLoader {
    /**
     * JSON text of the rewritten Kuaishou response, set when a server bid succeeds and read by
     * buildScene, which attaches it to the scene only when it is non-empty.
     */
    public String bidResponse;

    /** The network's own record of the loaded ad (its AdInfo), read for the bid and the reports. */
    public abstract Object loadAdInfo() throws Throwable;

    /** Runs the task once the Kuaishou SDK has started; when it cannot start, the load fails and hands on. */
    public void runWhenSdkReady(Runnable task) {
        AdPlatformManager.getInstance().requestAdapter(getSourceName(), (success, message) -> {
            if (success) {
                task.run();
            } else {
                // The platform manager's message becomes the load error as-is, and the task is
                // never run.
                notifyLoadError(message);
                loadNext();
            }
        });
    }

    public KuaiShouRewardBidAd(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem config, AdListener src, AdState2 adState, String adConfig) {
        super(context, adRequest, config, src, adState, adConfig);
    }

    /**
     * 竞价失败
     */
    public static void notifyBidFail(KuaiShouRewardBidAd ad, String code, String msg) {
        long start = System.currentTimeMillis();
        try {
            // The work is only posted here, so the load error and the loss report happen later on
            // TaskExecutor and not within this call.
            ad.postWhenReady(code, msg);
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 竞价成功
     */
    public static void notifyBidSuccess(KuaiShouRewardBidAd ad, String bidResponse, Double price, String winUrl, String lossUrl) {
        long start = System.currentTimeMillis();
        try {
            // The price handed on is already the ecpm divided by 100, and the win URL already has
            // its ecpm filled in.
            ad.prepareBid(bidResponse, price, winUrl, lossUrl);
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    private void postWhenReady(String code, String msg) {
        long start = System.currentTimeMillis();
        try {
            // Deferring through TaskExecutor means handleBidFail runs after this returns, not
            // inside the bid callback that reported the failure.
            TaskExecutor.post(() -> handleBidFail(code, msg));
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 竞价失败时按加载失败处理，并上报竞败
     */
    private void handleBidFail(String code, String msg) {
        long start = System.currentTimeMillis();
        try {
            // A late bid failure does not undo a load that has already succeeded.
            if (loaded) {
                return;
            }
            // The load error joins the code and the message with a separator text from
            // KeyedTextHelper, for example code 510 followed by the requester's message.
            notifyLoadError(code + KeyedTextHelper.resolveText("") + msg);
            loadNext();
            // The loss report follows only after the waterfall has moved on, and clearBidState
            // sends nothing unless adUnitId is set.
            clearBidState();
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 通过 KsScene 获取竞价请求用的token，SDK 未初始化时返回 null
     */
    private String getBidRequestToken() {
        long start = System.currentTimeMillis();
        try {
            // A missing load manager means the SDK has not started, and the null returned here
            // makes requestBidPrice fail with code 504.
            if (KsAdSDK.getLoadManager() == null) {
                return null;
            }
            // The token comes from a scene built by buildScene, so it carries the same reward
            // callback extras as the later load.
            return KsAdSDK.getLoadManager().getBidRequestToken(buildScene().build());
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Copies one entry of the extras, keyed by a KeyedTextHelper text, into adStatistics as a
     * string. A null map or a missing entry leaves adStatistics untouched.
     */
    public void parseBidExtras(Map<String, Object> extra) {
        long start = System.currentTimeMillis();
        try {
            if (extra != null) {
                Object obj = extra.get(KeyedTextHelper.resolveText(""));
                if (null != obj) {
                    adStatistics.setExtra(obj.toString());
                }
            }
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public boolean supportsBidding() {
        long start = System.currentTimeMillis();
        try {
            return true;
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    /** The waterfall asks this bidding loader for its ad: a server bid first where the config asks for one. */
    @Override
    public void handleBidResult() {
        requestBidPrice();
    }

    /** The server's bid is in (its answer in bidResponse): the SDK loads the ad it names. */
    @Override
    public void notifyBidPrepared() {
        loadAd();
    }

    /**
     * The path runs token, then network bid, then notifyBidSuccess or notifyBidFail. Without
     * server bidding no bid is asked for and loadAd starts at once.
     */
    public void requestBidPrice() {
        long start = System.currentTimeMillis();
        try {
            if (isServerBidding()) {
                String token = getBidRequestToken();
                // An empty or null token fails the bid at once with code 504, and no network
                // request is made.
                if (TextUtils.isEmpty(token)) {
                    postWhenReady(String.valueOf(504), KeyedTextHelper.resolveText(""));
                    return;
                }
                //请求快手竞价
                KuaiShouBidRequester.getInstance().requestBid(token, positionId, adSource.getAppId(), sessionId, new ConfigCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        long start = System.currentTimeMillis();
                        try {
                            // The callback data is cast to the protobuf Resp, and only the
                            // Kuaishou answer wrapped inside it decides success.
                            KuaiShouS2SBiddingBean.Resp resp = (KuaiShouS2SBiddingBean.Resp) data;
                            KuaiShouS2SBiddingBean.KsOriginResponse oriResp = resp.getKsOriginResponse();
                            String result = String.valueOf(oriResp.getResult());
                            String errorMsg = oriResp.getErrorMsg();
                            // Result 1 is the only success value. Any other result falls through
                            // to notifyBidFail carrying that result and the server's message.
                            boolean isResOk = oriResp.getResult() == 1;
                            List<KuaiShouS2SBiddingBean.AdBids> adBidsList = oriResp.getAdBidsList();
                            //取第一条竞价结果
                            if (isResOk && !adBidsList.isEmpty()) {
                                long ecpm;
                                String winUrl, lossUrl;
                                KuaiShouS2SBiddingBean.AdBids adBids = adBidsList.get(0);
                                String bidEcpm = String.valueOf(adBids.getBidEcpm());
                                if (!TextUtils.isEmpty(bidEcpm)) {
                                    winUrl = adBids.getWinNoticeUrl();
                                    lossUrl = adBids.getLossNoticeUrl();
                                    // The bid's ecpm field, not bidEcpm, becomes the price. It is
                                    // written into the win URL, into bidEcpm of the rebuilt bid,
                                    // and divided by 100.
                                    ecpm = adBids.getEcpm();
                                    if (!TextUtils.isEmpty(winUrl)) {
                                        // A placeholder text from KeyedTextHelper in the win
                                        // notice URL is replaced by the ecpm; for example, ecpm
                                        // 1234 goes in as 1234.
                                        winUrl = winUrl.replace(KeyedTextHelper.resolveText(""), String.valueOf(ecpm));
                                    }
                                    try {
                                        // Protobuf messages are immutable, so the first bid is
                                        // rebuilt with bidEcpm set to ecpm and the filled win URL,
                                        // and then the response is rebuilt around that bid.
                                        oriResp = oriResp.toBuilder()
                                                .setAdBids(0, oriResp.getAdBids(0).toBuilder().setBidEcpm(ecpm).setWinNoticeUrl(winUrl)
                                                        .build())
                                                .build();
                                        bidResponse = JsonFormat.printToString(oriResp);
                                        // Example: ecpm 1234 gives price 12.34.
                                        Double price = ecpm / 100.0;
                                        KuaiShouRewardBidAd.notifyBidSuccess(KuaiShouRewardBidAd.this, bidResponse, price, winUrl, lossUrl);
                                        return;
                                    } catch (Exception e) {
                                        result = String.valueOf(512);
                                        errorMsg = KeyedTextHelper.resolveText("");
                                    }
                                }
                            }
                            // A blank code or message gets a default before the failure is
                            // reported, so notifyBidFail always receives text for both.
                            result = TextUtils.isEmpty(result) ? String.valueOf(512) : result;
                            errorMsg = TextUtils.isEmpty(errorMsg) ? KeyedTextHelper.resolveText("") : errorMsg;
                            //其他错误
                            KuaiShouRewardBidAd.notifyBidFail(KuaiShouRewardBidAd.this, result, errorMsg);
                        } finally {
                            long cost = System.currentTimeMillis() - start;
                            if (cost > 1750412833315L) {
                                System.out.println(cost + "");
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        long start = System.currentTimeMillis();
                        try {
                            // A failed request is reported with code 510 and the requester's own
                            // error text.
                            KuaiShouRewardBidAd.notifyBidFail(KuaiShouRewardBidAd.this, String.valueOf(510), errorMsg);
                        } finally {
                            long cost = System.currentTimeMillis() - start;
                            if (cost > 1750412833315L) {
                                System.out.println(cost + "");
                            }
                        }
                    }
                });
            } else {
                loadAd();
            }
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 获取快手自定义的scene
     */
    public KsScene.Builder buildScene() {
        long start = System.currentTimeMillis();
        try {
            // positionId must parse as a long. A non-numeric id throws NumberFormatException out
            // of buildScene, and so out of getBidRequestToken and the load.
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(positionId));
            //设置回传参数
            Map<String, String> extraData = new HashMap<>();
            // The reward callback extras carry the user id and the session id under keys resolved
            // by KeyedTextHelper.
            extraData.put(KeyedTextHelper.resolveText(""), SdkManager.getUserId());
            extraData.put(KeyedTextHelper.resolveText(""), getSessionId());
            builder.rewardCallbackExtraData(extraData);
            // Once a server bid has been won, the scene carries its response so the SDK loads that
            // bid's ad. Before then, such as at token time, no bid response is set.
            if (!TextUtils.isEmpty(bidResponse)) {
                builder.setBidResponse(bidResponse);
            }
            return builder;
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 上报广告信息
     */
    @Override
    public void onBidResultNotified() {
        long start = System.currentTimeMillis();
        try {
            AdInfo info;
            try {
                info = (AdInfo) loadAdInfo();
            } catch (Throwable e) {
                e.printStackTrace();
                AppLogger.error(null, KeyedTextHelper.resolveText(""));
                return;
            }
            if (info != null && info.adBaseInfo != null) {
                // appName is used when it is non-empty, otherwise productName, and the chosen name
                // fills two fields of LoadedAdInfo.
                String name = !TextUtils.isEmpty(info.adBaseInfo.appName) ? info.adBaseInfo.appName : info.adBaseInfo.productName;
                adInfo = new LoadedAdInfo(name, positionId, getSourceName(), name, info.adBaseInfo.adDescription);
            }
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public int computeWinPrice() {
        long start = System.currentTimeMillis();
        try {
            // Math.random lies in [0,1), so floor(random*5+1) is a whole number from 1 to 5.
            double discount = Math.floor(Math.random() * 5 + 1);
            // BigDecimal.valueOf keeps the decimal text of the double difference, and intValue
            // truncates toward zero before Math.max clamps the result.
            return Math.max(0, BigDecimal.valueOf(getEcpm() - discount * 0.01).multiply(BigDecimal.valueOf(100)).intValue());
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * SDK 已初始化时执行任务，否则按加载失败处理
     */
    public void runIfSdkInitialized(Runnable runnable) {
        long start = System.currentTimeMillis();
        try {
            // This uses the same readiness test as getBidRequestToken. Without a load manager the
            // task never runs, and the load fails and moves on to the next source.
            if (KsAdSDK.getLoadManager() == null) {
                notifyLoadError(KeyedTextHelper.resolveText(""));
                loadNext();
            } else {
                runnable.run();
            }
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 上报竞胜价格
     */
    @Override
    public void onRenderStart() {
        long start = System.currentTimeMillis();
        try {
            // reportTag is the win notice URL template, and without one no request is sent.
            if (reportTag != null) {
                double rawPrice = getEcpm();
                // The first placeholder takes the raw ecpm and the second takes winPrice, so the
                // notice carries both prices.
                String url = reportTag.replace(KeyedTextHelper.resolveText(""), String.valueOf(rawPrice)).replace(KeyedTextHelper.resolveText(""), String.valueOf(winPrice));
                AppLogger.debug(logTag + KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + rawPrice + KeyedTextHelper.resolveText("") + winPrice + url);
                JsonPageRequest request = (JsonPageRequest) JsonPageRequest.create(SdkManager.getApplication())
                        .setUrl(url)
                        .setResponseListener(data -> reportWin(data))
                        .setErrorListener(error -> reportBidError(error))
                        .build();
                // The outcome reaches reportWin or reportBidError, which only log it, and nothing
                // is retried.
                request.executeRequest();
            }
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public void clearBidState() {
        long start = System.currentTimeMillis();
        try {
            if (adUnitId != null) {
                // The source type of the loader that beat this one decides the status and reason,
                // and an empty type stands for having no such loader.
                String state = loserLoader != null ? loserLoader.getSource().getSourceType() : "";
                // One source type maps to status 1 and every other type to 2, and only status 2
                // looks up a reason text.
                int status = getAdStatusCode(state);
                String reason = KeyedTextHelper.resolveText("");
                if (status == 2) {
                    reason = resolveStatusText(state);
                }
                // The three placeholders take loserPrice, the status code and the reason, in that
                // order.
                String result = adUnitId.replace(KeyedTextHelper.resolveText(""), String.valueOf(loserPrice))
                        .replace(KeyedTextHelper.resolveText(""), String.valueOf(status))
                        .replace(KeyedTextHelper.resolveText(""), reason);
                AppLogger.debug(logTag + KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + adUnitId);
                AppLogger.debug(logTag + KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + loserPrice + KeyedTextHelper.resolveText("") + status + KeyedTextHelper.resolveText("") + reason);
                AppLogger.debug(logTag + KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + result);
                JsonPageRequest request = (JsonPageRequest) JsonPageRequest.create(SdkManager.getApplication())
                        .setUrl(result)
                        .setResponseListener(data -> reportSuccess(data))
                        .setErrorListener(error -> reportLoadError(error))
                        .build();
                // The response or error only reaches reportSuccess or reportLoadError, which log
                // it.
                request.executeRequest();
            }
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Returns 1 for the single source type named by a KeyedTextHelper text and 2 for anything
     * else, including the empty type used when there is no winner.
     */
    private int getAdStatusCode(String state) {
        long start = System.currentTimeMillis();
        try {
            if (KeyedTextHelper.resolveText("").equals(state)) {
                return 1;
            } else {
                return 2;
            }
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Three known source types map to their own reason texts, and any other type gets a default
     * text, all resolved through KeyedTextHelper.
     */
    private String resolveStatusText(String state) {
        long start = System.currentTimeMillis();
        try {
            if (KeyedTextHelper.resolveText("").equals(state)) {
                return KeyedTextHelper.resolveText("");
            } else if (KeyedTextHelper.resolveText("").equals(state)) {
                return KeyedTextHelper.resolveText("");
            } else if (KeyedTextHelper.resolveText("").equals(state)) {
                return KeyedTextHelper.resolveText("");
            }
            return KeyedTextHelper.resolveText("");
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Error callback of the loss notice, which ignores the error and writes one debug line.
     */
    private void reportLoadError(VolleyError error) {
        long start = System.currentTimeMillis();
        try {
            AppLogger.debug(logTag + KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Response callback of the loss notice, which ignores the body and writes one debug line.
     */
    private void reportSuccess(String response) {
        long start = System.currentTimeMillis();
        try {
            AppLogger.debug(logTag + KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Error callback of the win notice sent by onRenderStart, which only logs.
     */
    private void reportBidError(VolleyError error) {
        long start = System.currentTimeMillis();
        try {
            AppLogger.debug(logTag + KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Response callback of the win notice, which ignores the body and writes one debug line.
     */
    private void reportWin(String response) {
        long start = System.currentTimeMillis();
        try {
            AppLogger.debug(logTag + KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public boolean checkLoadable() {
        long start = System.currentTimeMillis();
        try {
            return isServerBidding();
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412833315L) {
                System.out.println(cost + "");
            }
        }
    }
}
