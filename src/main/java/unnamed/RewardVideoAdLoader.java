/*
 * Wraps one reward-video ad from the com.qq.e SDK behind the RewardVideoAdapter2 contract. loadAd
 * builds a listener, creates the SDK ad and starts loading it. The listener's callbacks pass load,
 * show, click, reward, completion, close and error events on to the inherited adListener and
 * adStatistics. show plays the ad at most once, using showRequested and the SDK's hasShown as
 * guards, and reports adUnitKey with eventUrls just before playing. Bidding hooks feed the SDK's
 * eCPM into updatePrice on load and send win or loss notices back to the SDK ad. show and both
 * notices do nothing until loadAd has assigned rewardVideoAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static accessors near the end of the class read or write fields of a given loader. Each one
 * times that access, and the timing never changes what it returns or stores.
 */
public class RewardVideoAdLoader extends RewardVideoAdapter2 {

    /**
     * Set once by onADLoad through setAdLoaded. It makes later onADLoad calls return early and
     * decides which branch onError takes. It is separate from the inherited loaded field, which
     * setAdReady writes.
     */
    private boolean adLoaded = false;

    /**
     * Stays null until loadAd runs, and show, sendLossNotice and sendWinNotice check for null
     * before using it.
     */
    private RewardVideoAD rewardVideoAd;
    /**
     * Becomes true on the first show that reaches showAD and is never reset, so every later show
     * call only logs a warning. It also makes isRewardGranted return true even before the SDK
     * reports the ad as shown.
     */
    private boolean showRequested = false;
    /**
     * Built once in the constructor and used both as the reporting key in show and as the key
     * passed to isPosEnabled when the ad is shown.
     */
    private String adUnitKey;
    /**
     * Holds the strings handed to reportEvents together with adUnitKey when show starts playback.
     */
    private ArrayList<String> eventUrls;

    public RewardVideoAdLoader(Context gameContext, AdRequest2 adItem, PositionConfigBean.PositionConfigItem posConfig, AdListener callback,
                               AdState2 diffContext,
                               String slotId) {
        super(gameContext, adItem, posConfig, callback, diffContext, slotId);
        // The key joins a resolved prefix, the position type and this instance's hashCode. For
        // example, position type 3 and hashCode 12345 give the prefix followed by "312345", so two
        // loaders for the same position type get different keys unless their hash codes match.
        adUnitKey = KeyedTextHelper.resolveText("") + posConfig.getAdPositionType() + this.hashCode();
        eventUrls = new ArrayList<>();
        // Exactly four resolved entries are added here, and the list is not changed anywhere else
        // in this class.
        eventUrls.add(KeyedTextHelper.resolveText(""));
        eventUrls.add(KeyedTextHelper.resolveText(""));
        eventUrls.add(KeyedTextHelper.resolveText(""));
        eventUrls.add(KeyedTextHelper.resolveText(""));

    }

    @Override
    public boolean checkLoadable() {
        // No condition is checked, so the caller may always load this source.
        return true;
    }

    @Override
    public boolean hasBidResult() {
        // Reports a bid result as always available, without checking whether the ad has loaded.
        return true;
    }

    @Override
    public void show(Activity activityParam) {

        // A show that has already been requested wins over everything else. A repeated call logs a
        // warning and returns before the SDK ad is even checked.
        if (showRequested) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            return;
        }

        // If loadAd has not run yet, nothing happens and nothing is logged.
        if (rewardVideoAd != null) {

            if (!rewardVideoAd.hasShown()) {
                // The flag is set before reporting and before showAD. Any later show call,
                // including one made while showAD is still running, therefore takes the early
                // return above.
                showRequested = true;
                AdManager2.getInstance().reportEvents(adUnitKey, eventUrls);
                rewardVideoAd.showAD();
            } else {
                // The SDK says this ad was already shown, perhaps through another path, so it is
                // not replayed and showRequested stays unchanged.
                AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            }
        }
    }

    @Override
    public void loadAd() {
        // The listener captures the enclosing loader. Each callback reaches that loader's fields
        // through the static accessors with RewardVideoAdLoader.this.
        RewardVideoADListener adListener = new RewardVideoADListener() {
            @Override
            public void onError(final AdError error) {
                String desc = "";
                // Fallback values for a null error. The reporting below runs only for a non-null
                // error, and in that case both values are overwritten.
                int code = 500;

                if (error != null) {
                    desc = error.getErrorMsg();
                    code = error.getErrorCode();
                }

                AppLogger.debug(getSlotIdLog(RewardVideoAdLoader.this), RewardVideoAdLoader.this.toString()
                        + KeyedTextHelper.resolveText("")
                        + getRequestIdAlt(RewardVideoAdLoader.this)
                        + KeyedTextHelper.resolveText("")
                        + getAdTokenCopy(RewardVideoAdLoader.this)
                        + KeyedTextHelper.resolveText("")
                        + (error != null ? error.getErrorMsg() : "")
                );

                // A null error is only logged. A non-null error is handled one of two ways,
                // depending on whether onADLoad has already marked this loader as loaded.
                if (error != null) {
                    if (isAdLoaded(RewardVideoAdLoader.this)) {
                        AdManager2.getInstance().isPosEnabled(getPosKey(RewardVideoAdLoader.this));
                        // The message is the error code, a resolved separator and the SDK message.
                        // Code 5004 with message "no fill" gives "5004", the separator, then "no
                        // fill". After that, notifyAdError receives the numeric code and
                        // description separately.
                        handleError(RewardVideoAdLoader.this, error.getErrorCode() + KeyedTextHelper.resolveText("") + error.getErrorMsg());
                        notifyAdError(code, desc);
                    } else {
                        // The error came before any successful load. The code reports a bid result
                        // with an empty string, zero and 3, forwards the same code-plus-message
                        // text as a load error, and then calls loadNext through dispatchClose.
                        reportBidResult("", 0, 3);
                        forwardMessage(RewardVideoAdLoader.this, error.getErrorCode() + KeyedTextHelper.resolveText("") + error.getErrorMsg());
                        dispatchClose(RewardVideoAdLoader.this);
                    }
                }
            }

            @Override
            public void onADExpose() {
                AppLogger.debug(getSlotId(RewardVideoAdLoader.this), RewardVideoAdLoader.this.toString() + KeyedTextHelper.resolveText("")
                        + getRequestIdThree(RewardVideoAdLoader.this)
                        + KeyedTextHelper.resolveText("")
                        + getAdToken(RewardVideoAdLoader.this)
                );
            }

            @Override
            public void onADClose() {
                AppLogger.debug(getSlotIdAlt4(RewardVideoAdLoader.this), RewardVideoAdLoader.this.toString() + KeyedTextHelper.resolveText(""));
                // The null check and the call use different accessors, but both read the same
                // adListener field, so the check protects the call.
                if (getAdCallbackEight(RewardVideoAdLoader.this) != null) {
                    getAdCallback(RewardVideoAdLoader.this).onAdClosed();

                    // On close, the user id is copied into the statistics after the listener's
                    // onAdClosed has run. This is the reverse of the order onADClick uses.
                    getStatTrackerFour(RewardVideoAdLoader.this).setUserId(AdManager2.getInstance().getUserId());
                }
            }

            @Override
            public void onADClick() {
                AppLogger.debug(getSlotIdSnapshot(RewardVideoAdLoader.this), KeyedTextHelper.resolveText(""));
                if (getAdCallbackNine(RewardVideoAdLoader.this) != null) {
                    // On click, the user id is stored before onAdClicked runs, so the listener
                    // already sees it set.
                    getStatTrackerThree(RewardVideoAdLoader.this).setUserId(AdManager2.getInstance().getUserId());
                    getAdCallbackTen(RewardVideoAdLoader.this).onAdClicked();
                }
            }

            @Override
            public void onADLoad() {
                AppLogger.debug(getSlotIdAlt5(RewardVideoAdLoader.this), RewardVideoAdLoader.this.toString() + KeyedTextHelper.resolveText("")
                        + getRequestIdTwo(RewardVideoAdLoader.this)
                        + KeyedTextHelper.resolveText("")
                        + getAdTokenAlt(RewardVideoAdLoader.this)
                );

                // Guards against a second load callback, so price, extras and onAdLoaded are
                // applied at most once per loader.
                if (isAdLoaded(RewardVideoAdLoader.this)) {
                    return;
                }

                setAdLoaded(RewardVideoAdLoader.this, true);
                // getRewardVideoAd is not null here because loadAd assigns the field before
                // calling loadAD. Both the eCPM and its level are read from the same SDK object.
                updatePrice(getRewardVideoAd(RewardVideoAdLoader.this).getECPM(), getRewardVideoAd(RewardVideoAdLoader.this).getECPMLevel());
                handleExtras(getRewardVideoAd(RewardVideoAdLoader.this).getExtraInfo());

                // The inherited ready flag is set only after price and extras are recorded, and
                // before the listener hears onAdLoaded.
                setAdReady(RewardVideoAdLoader.this, true);

                if (getAdCallbackFive(RewardVideoAdLoader.this) != null) {
                    getAdCallbackSix(RewardVideoAdLoader.this).onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {
                AppLogger.debug(getSlotIdAlt3(RewardVideoAdLoader.this), RewardVideoAdLoader.this.toString() + KeyedTextHelper.resolveText(""));
            }

            @Override
            public void onADShow() {
                AppLogger.debug(getSlotIdAlt2(RewardVideoAdLoader.this), RewardVideoAdLoader.this.toString() + KeyedTextHelper.resolveText("")
                        + getRequestId(RewardVideoAdLoader.this)
                        + KeyedTextHelper.resolveText("")
                        + getTokenAlt(RewardVideoAdLoader.this)
                );

                // Whether adUnitKey's position is enabled is recorded on the statistics object as
                // its verified flag.
                boolean hasPos = AdManager2.getInstance().isPosEnabled(getPosKey(RewardVideoAdLoader.this));

                getStatTracker(RewardVideoAdLoader.this).setVerified(hasPos);

                // The permission check pairs a resolved name with the statistics header3 value.
                // Its result is stored as the statistics flag before onAdShowed is sent.
                boolean hasBlockHeader = AdManager2.getInstance().isAllowed(KeyedTextHelper.resolveText(""), getStatTrackerAlt(RewardVideoAdLoader.this).getHeader3());

                getStatTrackerTwo(RewardVideoAdLoader.this).setFlag(hasBlockHeader);

                if (getAdCallbackAlt(RewardVideoAdLoader.this) != null) {
                    getAdCallbackRef(RewardVideoAdLoader.this).onAdShowed();
                }
            }

            @Override
            public void onReward(Map<String, Object> reward) {
                AppLogger.debug(getSlotIdCopy(RewardVideoAdLoader.this), RewardVideoAdLoader.this.toString() + KeyedTextHelper.resolveText(""));
                // Reads one entry from the SDK reward map and only logs it. The listener's
                // onAdReward gets no arguments.
                Object trxId = reward.get(KeyedTextHelper.resolveText(""));
                AppLogger.debug(getSlotIdAlt7(RewardVideoAdLoader.this), RewardVideoAdLoader.this.toString() + trxId);
                if (getAdCallbackFour(RewardVideoAdLoader.this) != null) {
                    getAdCallbackThird(RewardVideoAdLoader.this).onAdReward();
                }
            }

            @Override
            public void onVideoComplete() {
                AppLogger.debug(getSlotIdAlt6(RewardVideoAdLoader.this), RewardVideoAdLoader.this.toString() + KeyedTextHelper.resolveText(""));

                if (getAdCallbackSeven(RewardVideoAdLoader.this) != null) {
                    getAdCallbackEleven(RewardVideoAdLoader.this).onAdPlayEnd();
                }
            }

        };

        // The field is assigned before loadAD starts. Callbacks that fire from loadAD can then
        // read it through getRewardVideoAd.
        rewardVideoAd = createRewardAd(context, sourceTag, adListener, positionId);
        rewardVideoAd.loadAD();
    }

    @Override
    public void sendLossNotice(String reason, int priceValue) {
        // Loss notices before loadAd are dropped. Otherwise the reason and price are logged with
        // the source name and tag, then sent to the SDK with the fixed middle argument 1.
        if (rewardVideoAd != null) {
            AppLogger.debug(positionId, KeyedTextHelper.resolveText("") + getSourceName() + KeyedTextHelper.resolveText("") + sourceTag + KeyedTextHelper.resolveText("") + reason + KeyedTextHelper.resolveText("") + priceValue);
            rewardVideoAd.sendLossNotification(priceValue, 1, reason);
        }
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    public Object getExtraData() throws Throwable {
        // The extra data is the JSON built by getRewardJson, so any Throwable from readJsonInfo
        // reaches the caller.
        return getRewardJson();
    }

    @Override
    public void sendWinNotice() {
        if (rewardVideoAd != null) {
            // Sends the inherited winPrice field as it stands when this is called.
            rewardVideoAd.sendWinNotification(winPrice);
        }
    }

    public JSONObject getRewardJson() throws Throwable {
        // Passes the current SDK ad to readJsonInfo, including null if loadAd has not run.
        return readJsonInfo(rewardVideoAd);
    }

    public boolean isRewardGranted() {
        // True once show has requested playback, or once the SDK reports the ad shown by any
        // means. For example, a fresh loader after loadAd returns false until show is called or
        // the ad reports hasShown.
        return showRequested || (rewardVideoAd != null && rewardVideoAd.hasShown());
    }


    /**
     * Pattern shared by every accessor below: record the time, do one field read, write or call,
     * record the time again, and print the elapsed milliseconds only when they exceed the fixed
     * threshold. The value returned or stored is the same whether or not the print happens.
     */
    public static String getSlotId(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    /**
     * Returns the inherited requestTag. It is used only in the debug log of onADShow.
     */
    public static String getRequestId(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.requestTag;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static AdListener getAdCallback(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdListener ret = loader.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static AdListener getAdCallbackRef(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdListener ret = loader.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static AdListener getAdCallbackCopy(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdListener ret = loader.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static String getSlotIdCopy(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static String getSlotIdSnapshot(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    /**
     * Used by onError before a load succeeds. It calls notifyLoadError in the same way as
     * handleError.
     */
    public static void forwardMessage(RewardVideoAdLoader loader, String param) {
        long start = System.currentTimeMillis();
        loader.notifyLoadError(param);
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
    }

    public static AdListener getAdCallbackAlt(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdListener ret = loader.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    /**
     * Returns sourceTag, which onADExpose prints in its debug log. The other token accessors read
     * this same field.
     */
    public static String getAdToken(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.sourceTag;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static AdListener getAdCallbackThird(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdListener ret = loader.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    /**
     * Gives the inherited statistics object to onADShow for setVerified. Several other accessors
     * return the same object.
     */
    public static AdPositionSettings getStatTracker(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdPositionSettings ret = loader.adStatistics;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    /**
     * Returns the field directly, so it is null if called before loadAd.
     */
    public static RewardVideoAD getRewardVideoAd(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        RewardVideoAD ret = loader.rewardVideoAd;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    /**
     * Writes the inherited loaded field, not adLoaded, and returns the value it was given.
     */
    public static boolean setAdReady(RewardVideoAdLoader loader, boolean param) {
        long start = System.currentTimeMillis();
        loader.loaded = param;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return param;
    }

    public static AdListener getAdCallbackFour(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdListener ret = loader.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static AdListener getAdCallbackFive(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdListener ret = loader.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static String getAdTokenCopy(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.sourceTag;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    /**
     * Returns adUnitKey. Both onError and onADShow pass it to isPosEnabled.
     */
    public static String getPosKey(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.adUnitKey;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static AdListener getAdCallbackSix(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdListener ret = loader.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    /**
     * Used by onError after a successful load. Like forwardMessage, it passes the text to
     * notifyLoadError.
     */
    public static void handleError(RewardVideoAdLoader loader, String param) {
        long start = System.currentTimeMillis();
        loader.notifyLoadError(param);
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
    }

    /**
     * Reads this class's own adLoaded flag, which onADLoad and onError depend on.
     */
    public static boolean isAdLoaded(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        boolean ret = loader.adLoaded;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static String getAdTokenAlt(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.sourceTag;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static String getSlotIdLog(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    /**
     * Calls the inherited loadNext after a pre-load error.
     */
    public static void dispatchClose(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        loader.loadNext();
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
    }

    public static String getSlotIdAlt2(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static String getSlotIdAlt3(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static String getSlotIdAlt4(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static String getRequestIdAlt(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.requestTag;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    /**
     * Supplies the statistics object whose header3 value feeds the permission check in onADShow.
     */
    public static AdPositionSettings getStatTrackerAlt(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdPositionSettings ret = loader.adStatistics;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static String getSlotIdAlt5(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static AdPositionSettings getStatTrackerTwo(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdPositionSettings ret = loader.adStatistics;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static AdListener getAdCallbackSeven(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdListener ret = loader.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static String getTokenAlt(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.sourceTag;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static AdListener getAdCallbackEight(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdListener ret = loader.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    /**
     * The only writer of adLoaded in this class. onADLoad calls it with true, and it returns the
     * value it stored.
     */
    public static boolean setAdLoaded(RewardVideoAdLoader loader, boolean param) {
        long start = System.currentTimeMillis();
        loader.adLoaded = param;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return param;
    }

    public static String getSlotIdAlt6(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    /**
     * Returns requestTag for the onADLoad debug log.
     */
    public static String getRequestIdTwo(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.requestTag;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static AdListener getAdCallbackNine(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdListener ret = loader.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    /**
     * Returns the statistics object that receives the user id when the ad is clicked.
     */
    public static AdPositionSettings getStatTrackerThree(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdPositionSettings ret = loader.adStatistics;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static AdListener getAdCallbackTen(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdListener ret = loader.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static String getRequestIdThree(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.requestTag;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    public static String getSlotIdAlt7(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        String ret = loader.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    /**
     * Returns the statistics object that receives the user id when the ad is closed.
     */
    public static AdPositionSettings getStatTrackerFour(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdPositionSettings ret = loader.adStatistics;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    /**
     * Returns adListener, which onVideoComplete uses to send onAdPlayEnd after its null check.
     */
    public static AdListener getAdCallbackEleven(RewardVideoAdLoader loader) {
        long start = System.currentTimeMillis();
        AdListener ret = loader.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1750412822567L) System.out.println((end - start) + "");
        return ret;
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Tells callers this adapter supplies reward-video ads, whatever the position
        // configuration says.
        return AdSourceType.REWARD_VIDEO;
    }
}
