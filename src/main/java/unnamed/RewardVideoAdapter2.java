/*
 * Drives one reward video loader in a price competition. When the config item's bid strategy is 5
 * and the global bid type is 1, it first asks a bidding server for a price using the network SDK's
 * buyer id, turns the first bid into an eCPM and only then loads the ad; in every other case it
 * loads straight away. A failure in the bid step reports a load error, marks the loader as not
 * loaded and moves the waterfall to its next loader. After the auction it fills the price, winner
 * and reason placeholders in notice URLs and sends requests to them. It also builds the reward ad
 * with mute and server-side verification settings taken from the config.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base for reward video loaders that can take part in bidding; supportsBidding is always true, and
 * isReady reflects only the global bid type, not whether an ad is loaded.
 */
public abstract class RewardVideoAdapter2 extends CompetitiveAdLoader {
    // Placeholders substituted into the bid notice URLs.
    private static final String HASHKEY = StringDecoder.decode("");
    /**
     * Filled only in clearBidState, with loserPrice, or with an empty string when loserPrice is 0.
     */
    private static final String SECOND_PRICE_MACRO = StringDecoder.decode("");
    /**
     * Filled only in reportBidResult, with the winning source's name.
     */
    private static final String ADN_MACRO = StringDecoder.decode("");
    /**
     * Filled only in reportBidResult, with the status code: 1 after render start, 4 after a failed
     * server bid.
     */
    private static final String REASON_MACRO = StringDecoder.decode("");
    /**
     * Read once per instance from the global config. The value 1 selects the server bid path:
     * callBac runs before loading, isReady is true, clearBidState and reportBidResult send their
     * URL notices, and the win and loss callbacks skip the subclass notices.
     */
    public final int bidType = AdPositionConfigManager.getInstance().getBidType();
    /**
     * Cache filled by getActivity; because the reference is weak it does not keep a finished
     * activity alive, so getActivity looks the activity up again once it is cleared.
     */
    public WeakReference<Activity> activityWeakReference;
    /** The placement the network names in the loaded ad's extra info (handleExtras). */
    public String placement;
    /** The config item's bid strategy type: 5 asks the network's server for a bid before the load. */
    public final int priceType;

    public RewardVideoAdapter2(Context context,
                               AdRequest2 adRequest,
                               PositionConfigBean.PositionConfigItem positionConfigItem,
                               AdListener listener,
                               AdState2 state,
                               String adItemModel) {
        super(context, adRequest, positionConfigItem, listener, state, adItemModel);
        // A missing config item gives 0, which sends every request down the direct load path.
        priceType = positionConfigItem == null ? 0 : positionConfigItem.getBidStrategyType();
        // Fills the activity cache while the construction context is at hand; the returned
        // activity is not used here.
        getActivity();
    }

    public boolean hasReturned() {
        // True while an activity can be found, either from the context or as the top activity.
        return getActivity() != null;
    }

    /**
     * Picks the load path. Only priceType 5 together with bidType 1 asks the server first, and
     * that call is handed to TaskExecutor. Every other case clears sourceTag and ecpm, so loadAd
     * cannot reuse a token or price left over from an earlier server bid.
     */
    public void onReturnVideoLoaded() {
        if (priceType == 5) {
            if (bidType == 1) {
                TaskExecutor.execute(() -> callBac());
            } else {
                sourceTag = null;
                ecpm = null;
                loadAd();
            }
        } else {
            sourceTag = null;
            ecpm = null;
            loadAd();
        }
    }

    /**
     * Server-to-server bid. It needs the SDK's buyer id plus this loader's request id, position
     * and session. The answer comes back through the ConfigCallback below, and each outcome is
     * passed on through BackgroundExecutor.
     */
    private void callBac() {
        String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
        // Without a buyer id no bid can be requested, so the loader fails and the waterfall moves
        // on.
        if (TextUtils.isEmpty(buyerId)) {
            BackgroundExecutor.execute(() -> retryMakeSureException());
            return;
        }

        BiddingSource.getInstance().requestBid(getRequestId(), positionId, buyerId, sessionId, positionKey, new ConfigCallback() {
            @Override
            public void onSuccess(Object response) {
                dispatchResponse((GDTS2SBiddingBean.Resp) response);
            }

            @Override
            public void onFail(String msg) {
                // A transport or server failure is reported with the fixed reason code 510.
                postFailure(String.valueOf(510), msg);
            }

            public void dispatchResponse(GDTS2SBiddingBean.Resp response) {
                BackgroundExecutor.execute(() -> handleResponse(response));
            }

            // Only the first bid of the first seat counts. Its price is divided by 100, so a price
            // of 1250 gives an eCPM of 12.5. That eCPM, the token and the win and loss URLs then
            // go to prepareBid. An empty seat or bid list, or an exception here, falls through to
            // the failure report below.
            private void handleResponse(GDTS2SBiddingBean.Resp response) {
                String token = response.getToken();
                List<GDTS2SBiddingBean.SeatBid> seatBids = response.getSeatbidList();
                if (!seatBids.isEmpty()) {
                    GDTS2SBiddingBean.SeatBid seatBid = seatBids.get(0);
                    List<GDTS2SBiddingBean.Bid> bidList = seatBid.getBidList();
                    if (!bidList.isEmpty()) {
                        GDTS2SBiddingBean.Bid bid = bidList.get(0);
                        String price = String.valueOf(bid.getPrice());
                        if (price != null) {
                            try {
                                Double ecpmDouble = Double.valueOf(bid.getPrice()) / 100;
                                notifyBid(RewardVideoAdapter2.this, token, ecpmDouble, bid.getNurl(), bid.getLurl());
                                return;
                            } catch (Exception e) {
                            }
                        }

                    }
                }

                // The code defaults to 512 when the response carries none. A non-empty nbr from
                // the server replaces it and selects the matching text appended to msg; an nbr
                // with no match leaves msg as it is.
                String nbr = String.valueOf(512);
                String msg = StringDecoder.decode("");
                if (!TextUtils.isEmpty(response.getNbr())) {
                    nbr = response.getNbr();
                    if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    }
                }

                postFailure(nbr, msg);

            }

            // Runs the failure handling on BackgroundExecutor; postSuccess carries out the failure
            // steps.
            private void postFailure(String nbr, String msg) {
                BackgroundExecutor.execute(() -> postSuccess(nbr, msg));
            }

            // Clears loaded, raises the load error with the code and message joined, starts the
            // next loader, and reports the bid result with no winner, price 0 (sent as empty) and
            // status 4.
            private void postSuccess(String nbr, String msg) {
                runRefresh(RewardVideoAdapter2.this);
                requestLoad(RewardVideoAdapter2.this, nbr + StringDecoder.decode("") + msg);
                reportBidResult("", 0, 4);
            }
        });
    }

    /**
     * Static helpers called from the anonymous callback; notifyBid hands the bid token, the eCPM
     * and the win and loss URLs to prepareBid.
     */
    public static void notifyBid(RewardVideoAdapter2 adapter, String token, Double ecpm, String nurl, String lurl) {
        adapter.prepareBid(token, ecpm, nurl, lurl);
    }

    public static void runRefresh(RewardVideoAdapter2 adapter) {
        adapter.loaded = false;
    }

    /**
     * Raises the load error with the given reason, then lets the next loader in the waterfall try.
     */
    public static void requestLoad(RewardVideoAdapter2 adapter, String reason) {
        adapter.notifyLoadError(reason);
        adapter.loadNext();
    }

    @Override
    public boolean isReady() {
        // True only for the server bid type, whatever the load state; onBidWon and onBidLost skip
        // the subclass notices when it is true.
        return bidType == 1;
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    /**
     * Failure path for a missing buyer id. Unlike postSuccess, it clears loaded after starting the
     * next loader, and it sends no bid result report.
     */
    private void retryMakeSureException() {
        requestLoad(this, StringDecoder.decode(""));
        runRefresh(this);
    }

    /**
     * Listeners that implement AdEventListener2 get the code and message as an ApiResult; other
     * listeners get only the message through onAdFailed; with no listener nothing happens.
     */
    public void notifyAdError(int code, String message) {
        AdListener listener = adListener;
        if (listener != null) {
            if (listener instanceof AdEventListener2) {
                ((AdEventListener2) listener).onAdError(new ApiResult(code, message));
            } else {
                listener.onAdFailed(message);
            }
        }
    }

    /**
     * The four report helpers below only write a debug log; the response or error passed in is not
     * included in it.
     */
    private void reportVolleyError(VolleyError error) {
        AppLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void reportEvent(String response) {
        AppLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void reportVolleyFailure(VolleyError error) {
        AppLogger.debug(logTag, StringDecoder.decode(""));
    }

    private void reportSuccessEvent(String response) {
        AppLogger.debug(logTag, StringDecoder.decode(""));
    }

    @Override
    public void onRenderStart() {
        // Once the ad starts rendering, reports the auction outcome with the winner's source name,
        // the winning price and status 1.
        reportBidResult(winnerLoader.getAdSource().getSourceName(), winPrice, 1);
    }

    @Override
    public void clearBidState() {
        // Runs only on the server bid path and only when adUnitId holds a notice URL. BigDecimal
        // scales the eCPM text by 100 exactly, so an eCPM whose text is 12.5 becomes 1250.0, which
        // replaces the price placeholder. The filled URL is written back into adUnitId, so later
        // calls start from the filled text.
        if (adUnitId != null && priceType == 5) {
            if (bidType == 1) {
                String text = adUnitId;
                String ecpmStr = getBidEcpm() + "";
                BigDecimal w1 = new BigDecimal("100");
                BigDecimal ecpmNew1 = new BigDecimal(ecpmStr);
                ecpmStr = ecpmNew1.multiply(w1).toString();
                text = text.replace(HASHKEY, ecpmStr);
                text = text.replace(SECOND_PRICE_MACRO, loserPrice == 0 ? "" : loserPrice + "");
                adUnitId = text;
                String content = StringDecoder.decode("")
                        + loserPrice + StringDecoder.decode("") + adUnitId;

                AppLogger.debug(logTag, content);
                JsonPageRequest req = (JsonPageRequest) JsonPageRequest.create(AdSwitch.getApplication())
                        .setUrl(adUnitId)
                        .setResponseListener(response -> {
                            reportSuccessEvent(response);
                        })
                        .setErrorListener(error -> {
                            reportVolleyFailure(error);
                        })
                        .build();
                // The response and the error are only logged; a failed notice does not change the
                // loader's state.
                req.executeRequest();
            }
        }
    }

    /**
     * The request and the response are each passed through unchanged inside a wrapper object.
     */
    public AdRequest4 wrapRequest(AdRequest4 request) {
        return new ViewWrapper(request);
    }

    public AdResponse wrapResponse(AdResponse response) {
        return new BannerContainerWrapper(response);
    }

    /**
     * Sets the eCPM from the source that matches the bid mode. On the server bid path it uses the
     * eCPM stored from the server bid, if there is one. For priceType 5 with other bid types, from
     * is divided by 100, so 850 gives 8.5, and -1 means no price. For any other priceType, content
     * is parsed as a decimal; null or unparsable text leaves the eCPM unchanged.
     */
    public void updatePrice(int from, String content) {
        if (priceType == 5) {
            if (bidType == 1) {
                if (ecpm != null) {
                    updateEcpm(ecpm);
                }
            } else if (from != -1) {
                updateEcpm((double) from / 100);
            }
        } else {
            try {
                updateEcpm(Double.valueOf(content));
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onBidResultNotified() {
        // Builds the tracking object from the network's raw ad data. Two fields are copied
        // directly, two come from a JSON string nested in the payload, and a primary value falls
        // back to a field of an object inside that nested JSON when the payload's own value is
        // empty. trackInfo exists before any field is read, so if parsing fails part way, the
        // finally block still stores whatever was collected.
        JSONObject trackInfo = null;
        try {
            JSONObject payload = (JSONObject) getExtraData();
            if (payload != null) {
                trackInfo = new JSONObject();
                String primaryValue = payload.optString(StringDecoder.decode(""), null);
                trackInfo.put(StringDecoder.decode(""), payload.optString(StringDecoder.decode(""), null));
                trackInfo.put(StringDecoder.decode(""), payload.optString(StringDecoder.decode(""), null));
                JSONObject extra = new JSONObject(payload.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                trackInfo.put(StringDecoder.decode(""), extra.optString(StringDecoder.decode(""), null));
                trackInfo.put(StringDecoder.decode(""), extra.optString(StringDecoder.decode(""), null));
                if (TextUtils.isEmpty(primaryValue)) {
                    JSONObject nested = extra.optJSONObject(StringDecoder.decode(""));
                    if (nested != null) {
                        primaryValue = nested.optString(StringDecoder.decode(""));
                    }
                }
                trackInfo.put(StringDecoder.decode(""), primaryValue);
            }
            // Logged only when the config switch is on; when there is no payload, fixed text is
            // logged instead.
            if (AdSwitch.isConfigEnabled()) {
                String tag = logTag;
                StringBuilder builder = new StringBuilder().append(StringDecoder.decode(""));
                String text;
                if (trackInfo != null) {
                    text = trackInfo.toString();
                } else {
                    text = StringDecoder.decode("");
                }
                AppLogger.info(tag, builder.append(text).toString());
            }
        } catch (Throwable th) {
            th.printStackTrace();
            AppLogger.error(null, StringDecoder.decode(""));
        } finally {
            if (trackInfo != null) {
                adStatistics.setExtra(trackInfo.toString());
            }
        }
        // The plugin version is recorded in its own block, so a failure above cannot skip it; any
        // error while reading it is ignored.
        try {
            adStatistics.setSdkVersion(String.valueOf(SDKStatus.getPluginVersion()));
        } catch (Throwable th) {
        }
    }

    public void reportBidResult(String winnerAdn, int price, int status) {
        // Sends the bid result only on the server bid path and only when a report URL is set. A
        // price of 0 is sent as an empty value. The price, winner and reason placeholders are
        // replaced inside reportTag itself, so later calls start from the already filled URL.
        if (reportTag != null && priceType == 5 && bidType == 1) {
            String priceText;
            if (price == 0) {
                priceText = "";
            } else {
                priceText = price + "";
            }

            String text = StringDecoder.decode("") + reportTag + StringDecoder.decode("") + HASHKEY
                    + StringDecoder.decode("") + priceText + StringDecoder.decode("") + ADN_MACRO
                    + StringDecoder.decode("") + winnerAdn + StringDecoder.decode("") + REASON_MACRO
                    + StringDecoder.decode("") + status;
            AppLogger.debug(logTag + StringDecoder.decode(""), text);

            reportTag = reportTag.replace(HASHKEY, priceText)
                    .replace(ADN_MACRO, winnerAdn)
                    .replace(REASON_MACRO, status + "");

            AppLogger.debug(logTag + StringDecoder.decode(""),
                    StringDecoder.decode("") + price + StringDecoder.decode("") + reportTag);
            JsonPageRequest request = (JsonPageRequest) JsonPageRequest.create(AdSwitch.getApplication())
                    .setUrl(reportTag)
                    .setResponseListener(response -> {
                        reportEvent(response);
                    })
                    .setErrorListener(error -> {
                        reportVolleyError(error);
                    })
                    .build();

            request.executeRequest();
        }
    }

    /**
     * Returns the cached activity while it is still alive. Otherwise it resolves one from the
     * context, falls back to the top activity, and caches the result, which may be null.
     */
    public Activity getActivity() {
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            return activityWeakReference.get();
        }
        Activity activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
        activityWeakReference = new WeakReference<>(activity);
        return activityWeakReference.get();
    }

    /**
     * Keeps the previous placement when extras is null or the value under the key is not a String.
     */
    public void handleExtras(Map<String, Object> extras) {
        if (extras != null) {
            Object placement = extras.get(StringDecoder.decode(""));
            if (placement instanceof String) {
                this.placement = (String) placement;
            }
        }

    }

    /**
     * Muted values other than 0 and 1 turn the volume on. With a suggestion id and muted set to 0,
     * the volume is passed as on, because the constructor used with a suggestion id takes a volume
     * value. The server-side verification options carry the SDK user id, with this loader's
     * session id as custom data.
     */
    public RewardVideoAD createRewardAd(
            Context context,
            String appId,
            RewardVideoADListener listener,
            String suggestionId) {
        // 0 leaves the SDK default, 1 turns the volume off
        Boolean volumeOn;
        if (positionConfigItem.getMuted() == 0) {
            volumeOn = null;
        } else {
            volumeOn = (positionConfigItem.getMuted() != 1);
        }
        RewardVideoAD rewardVideoAD;
        if (TextUtils.isEmpty(suggestionId)) {
            if (volumeOn == null) {
                rewardVideoAD = new RewardVideoAD(context, appId, listener);
            } else {
                rewardVideoAD = new RewardVideoAD(context, appId, listener, volumeOn);
            }
        } else {
            if (volumeOn != null) {
                rewardVideoAD = new RewardVideoAD(context, appId, listener, volumeOn, suggestionId);
            } else {
                rewardVideoAD = new RewardVideoAD(context, appId, listener, true, suggestionId);
            }
        }
        rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                .setUserId(SdkManager.getUserId())
                .setCustomData(getSessionId())
                .build());
        return rewardVideoAD;
    }

    public String getRequestId() {
        // The ad source must be a GdtAdSource; its status info is used as the request id in the
        // server bid request.
        String statusInfo = ((GdtAdSource) this.getAdSource()).getStatusInfo();
        return statusInfo;
    }

    @Override
    public void onBidWon(AdLoader loader) {
        super.onBidWon(loader);
        // The subclass win notice is sent only when this loader prices from its own bid result and
        // the server bid path is off; on that path reportBidResult reports the outcome instead.
        if (hasBidResult() && !isReady()) {
            sendWinNotice();
        }
    }

    @Override
    public void onBidLost(AdLoader loader) {
        super.onBidLost(loader);
        if (hasBidResult()) {
            if (!isReady()) {
                // The winner is reported as one of two fixed labels, chosen by the winning
                // source's name, together with loserPrice.
                sendLossNotice(loader.getAdSource().getSourceName().equals(StringDecoder.decode(""))
                        ? StringDecoder.decode("") : StringDecoder.decode(""), loserPrice);
            }
        }
    }

    /**
     * Runs Processor over the source under a fixed key and logs whether a value came back and how
     * many milliseconds it took. It returns the value as a JSONObject, or null; errors from
     * Processor propagate to the caller.
     */
    public JSONObject readJsonInfo(Object source) throws Throwable {
        AppLogger.debug(logTag, StringDecoder.decode(""));
        long startTime = System.currentTimeMillis();
        Object value = Processor.process(StringDecoder.decode(""), source);
        long endTime = System.currentTimeMillis();
        JSONObject object = value != null ? (JSONObject) value : null;
        AppLogger.debug(StringDecoder.decode(""),
                new StringBuilder().append(StringDecoder.decode(""))
                        .append(StringDecoder.decode(value != null ? "" : ""))
                        .append(StringDecoder.decode(""))
                        .append(endTime - startTime).append(StringDecoder.decode(""))
                        .toString());
        return object;
    }

    /** The waterfall asks this bidding loader for its ad: a server bid first where the config asks for one. */
    @Override
    public void handleBidResult() {
        onReturnVideoLoaded();
    }

    /** The server's bid is in (its token in sourceTag): the network loads the ad it names. */
    @Override
    public void notifyBidPrepared() {
        loadAd();
    }

    public abstract void sendLossNotice(String winnerAdn, int winnerPrice);

    public abstract void sendWinNotice();

    /** The loader takes its price from the server's bid result; none by default. */
    public boolean hasBidResult() {
        return false;
    }

    /** The network's raw data of the loaded ad, read for the reports. */
    public abstract Object getExtraData() throws Throwable;

    /**
     * Ad lifecycle states as int constants, with -1 for an unknown state.
     */
    public interface AdStatus {
        int STATE_ERROR = 4;
        int STATE_LOADING = 2;
        int STATE_LOADED = 3;
        int STATE_ON = 1;
        int STATE_UNKNOWN = -1;
        int STATE_SHOWN = 5;
    }

}
