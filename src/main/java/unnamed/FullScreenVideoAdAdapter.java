/*
 * Loads and shows a full-screen video ad through the openadsdk library, as one loader in a bidding
 * chain. loadAd builds an AdSlot and asks the SDK to load it asynchronously. On success the ad is
 * stored, a listener that forwards show, close, click, skip and completion events to adListener is
 * built and attached, and only then is onAdLoaded fired. On error the failure is reported and
 * loadNext is called. Later, onActivityShow displays the stored ad, and the same slot builder also
 * feeds the bidding-token request; the static accessors let the anonymous callbacks read and write
 * the adapter's fields.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * Keeps two pieces of state of its own, the loaded ad and its interaction listener. It also relies
 * on the inherited positionId, bidAdm, logTag, adListener and adState fields, which the callbacks
 * reach through the static accessors below.
 */
public class FullScreenVideoAdAdapter extends BaseBiddingAdLoader {
    /**
     * Stays null until the first successful load, and each later successful load replaces it.
     * onActivityShow and createExtraJson always read whichever ad was stored last.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Built once per successful load and attached again at every show. It is null while no load
     * has succeeded, but onActivityShow cannot reach it then, because fullScreenAd is null too.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Hands every argument straight to the base loader and sets no local state, so both fields
     * start out null.
     */
    public FullScreenVideoAdAdapter(Context context, AdRequest2 adapter, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdState2 adConfig, String codeId) {
        super(context, adapter, positionConfigItem, adListener, adConfig, codeId);
    }

    /**
     * Shows the stored ad in the given activity. If no ad has loaded yet or the activity is null,
     * it does nothing and fires no callback, so the caller gets no sign that the show was skipped.
     */
    @Override
    public void onActivityShow(Activity activity) {
        long a = System.currentTimeMillis();
        if (fullScreenAd != null && activity != null) {
            // A new download tracker bound to this adapter is attached at each show, replacing the
            // one set when the ad loaded.
            fullScreenAd.setDownloadListener(new AdDownloadTracker(this));

            // The listener built at load time is attached again before playback starts, so show,
            // close, click, skip and completion events are forwarded from the first frame.
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // Shows with the GAME_GIFT_BONUS scene constant and a null custom scene name.
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
long b = System.currentTimeMillis() - a;
if(b > 1750412825508L){
    System.out.println(b+"");
}
    }

    /**
     * Starts an asynchronous load and returns at once. The outcome arrives later through onError
     * or onFullScreenVideoAdLoad on the anonymous listener, and nothing is stored until then.
     */
    @Override
    public void loadAd() {
        long e = System.currentTimeMillis();
        // The slot carries positionId and, when one is set, bidAdm, so a load after a won bid asks
        // for that bid.
        AdSlot adSlot = buildVideoAdSlot();

        TTAdNative adNative = createAdNative2();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {


            // Logs the code and message under logTag together with positionId, then reports the
            // failure and hands control to the next loader.
            @Override
            public void onError(int code, String message) {
                long b = System.currentTimeMillis();
                Logger.error(getMediaExtraTwo(FullScreenVideoAdAdapter.this), toString() + StringDecoder.resolveText("") + getSlotTagThree(FullScreenVideoAdAdapter.this) + StringDecoder.resolveText("") + getCodeIdValue(FullScreenVideoAdAdapter.this) + StringDecoder.resolveText("") + code + StringDecoder.resolveText("") + message);

                // The failure text is the numeric code, then a decoded separator, then the SDK
                // message. For example, code 20001 with message "no ad" becomes "20001", the
                // separator, then "no ad".
                notifyLoadError(FullScreenVideoAdAdapter.this, code + StringDecoder.resolveText("") + message);
                // loadNext runs only after the error has been reported, so the failure is on
                // record before the base loader moves on.
                invokeAdLoadHook(FullScreenVideoAdAdapter.this);
                long c = System.currentTimeMillis() - b;
                if (c > 1750412825507L) {
                    System.out.println(c + "");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long b = System.currentTimeMillis();
                Logger.info(getMediaExtraFive(FullScreenVideoAdAdapter.this), toString() + StringDecoder.resolveText("") + getSlotTag(FullScreenVideoAdAdapter.this) + StringDecoder.resolveText("") + getSlotTagValue(FullScreenVideoAdAdapter.this));

                // The ad is stored first, because each later step here reads it back through
                // getFullScreenAd, and because onActivityShow and createExtraJson depend on it.
                setFullScreenAd(FullScreenVideoAdAdapter.this, ad);
                // The SDK's media extra info from the newly stored ad goes to setExtras right
                // away, before any listener is notified.
                setExtras(getFullScreenAd(FullScreenVideoAdAdapter.this).getMediaExtraInfo());

                // A download tracker is attached at load time as well, so download events raised
                // before the first show are also tracked.
                getFullScreenAd(FullScreenVideoAdAdapter.this).setDownloadListener(new AdDownloadTracker(FullScreenVideoAdAdapter.this));

                // The listener is stored in the field, not only attached, so that onActivityShow
                // can attach this same instance again at show time.
                setInteractionListener(FullScreenVideoAdAdapter.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdClose() {
                        long d = System.currentTimeMillis();
                        Logger.info(getMediaExtraCopy(FullScreenVideoAdAdapter.this), StringDecoder.resolveText(""));

                        if (getAdListenerSeven(FullScreenVideoAdAdapter.this) != null) {
                            getAdListenerAlt(FullScreenVideoAdAdapter.this).onAdClosed();
                        }
                        long e = System.currentTimeMillis() - d;
                        if (e > 1750412825507L) {
                            System.out.println(e + "");
                        }
                    }

                    @Override
                    public void onAdShow() {
                        long d = System.currentTimeMillis();
                        Logger.info(getMediaExtraValue(FullScreenVideoAdAdapter.this), StringDecoder.resolveText("") + getSlotTagAlt(FullScreenVideoAdAdapter.this) + StringDecoder.resolveText("") + getCodeIdCopy(FullScreenVideoAdAdapter.this));

                        if (getAdListenerOther(FullScreenVideoAdAdapter.this) != null) {
                            getAdCallbackAlt(FullScreenVideoAdAdapter.this).onAdShowed();
                        }

                        // The listener is told first, and the record call follows it, so a failure
                        // inside recordLabel does not suppress onAdShowed.
                        AdSingleton.getInstance(getApplication(FullScreenVideoAdAdapter.this)).recordLabel(getAdConfigAlt(FullScreenVideoAdAdapter.this) != null ? getAdConfig(FullScreenVideoAdAdapter.this).getPlacement() : "");
                        long e = System.currentTimeMillis() - d;
                        if (e > 1750412825507L) {
                            System.out.println(e + "");
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        long d = System.currentTimeMillis();
                        Logger.info(getMediaExtra(FullScreenVideoAdAdapter.this), StringDecoder.resolveText(""));

                        if (getAdListenerSix(FullScreenVideoAdAdapter.this) != null) {
                            getAdListener(FullScreenVideoAdAdapter.this).onAdClicked();
                        }
                        long e = System.currentTimeMillis() - d;
                        if (e > 1750412825507L) {
                            System.out.println(e + "");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        long d = System.currentTimeMillis();
                        Logger.info(getMediaExtraThree(FullScreenVideoAdAdapter.this), StringDecoder.resolveText(""));

                        if (getAdListenerThree(FullScreenVideoAdAdapter.this) != null) {
                            getAdListenerNine(FullScreenVideoAdAdapter.this).onSkippedVideo();
                        }
                        long e = System.currentTimeMillis() - d;
                        if (e > 1750412825507L) {
                            System.out.println(e + "");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        long d = System.currentTimeMillis();
                        Logger.info(getMediaExtraAlt(FullScreenVideoAdAdapter.this), StringDecoder.resolveText(""));

                        if (getAdListenerFour(FullScreenVideoAdAdapter.this) != null) {
                            getAdListenerFive(FullScreenVideoAdAdapter.this).onAdPlayEnd();
                        }

                        AdSingleton.getInstance(getApplicationAlt(FullScreenVideoAdAdapter.this)).trackTiming();
                        long e = System.currentTimeMillis() - d;
                        if (e > 1750412825507L) {
                            System.out.println(e + "");
                        }
                    }
                });

                //设置广告互动监听回调
                getFullScreenAd(FullScreenVideoAdAdapter.this).setFullScreenVideoAdInteractionListener(getInteractionListener(FullScreenVideoAdAdapter.this));

                // onAdLoaded fires last, after the ad, extras, download tracker and interaction
                // listener are all in place. A caller that shows the ad or reads extra data from
                // inside onAdLoaded therefore finds them ready.
                if (getAdListenerEight(FullScreenVideoAdAdapter.this) != null) {
                    getAdListenerTwo(FullScreenVideoAdAdapter.this).onAdLoaded();
                }

                long c = System.currentTimeMillis() - b;
                if (c > 1750412825507L) {
                    System.out.println(c + "");
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                long b = System.currentTimeMillis();
                Logger.info(getMediaExtraFour(FullScreenVideoAdAdapter.this), toString() + StringDecoder.resolveText(""));
                long c = System.currentTimeMillis() - b;
                if (c > 1750412825507L) {
                    System.out.println(c + "");
                }
            }

            /**
             * 视频广告视频素材缓存到本地的时候触发该回调
             *
             * @param ad 广告素材
             */
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // This overload does nothing with the ad it receives: fullScreenAd is left as set
                // in onFullScreenVideoAdLoad and no listener is called.
                long b = System.currentTimeMillis();
                long c = System.currentTimeMillis() - b;
                if (c > 1750412825507L) {
                    System.out.println(c + "");
                }
            }
        });

        long d = System.currentTimeMillis() - e;
        if (d > 1750412825508L) {
            System.out.println(d + "");
        }
    }

    /**
     * Returns the fixed REWARD_VIDEO constant for every instance, whatever the load state.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long a = System.currentTimeMillis();
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return AdSourceType.REWARD_VIDEO;
    }

    /**
     * Always returns true, whether or not bidAdm has been set.
     */
    @Override
    public boolean supportsBidding() {
        long a = System.currentTimeMillis();
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return true;
    }

    /**
     * Passes the ad stored last to parseResponse; before any successful load that argument is
     * null. Any Throwable from parseResponse propagates unchanged to getExtraData.
     */
    public JSONObject createExtraJson() throws Throwable {
        long a = System.currentTimeMillis();
        JSONObject object = parseResponse(fullScreenAd);
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return object;
    }

    /**
     * Returns a bidding token from the SDK ad manager, not a placement name. The slot is built the
     * same way loadAd builds it, so the token matches the current positionId and bidAdm. The
     * arguments true and 8 are passed through as they stand, and the call runs on the caller's
     * thread.
     */
    @Override
    public String getPlacementName() {
        long i = System.currentTimeMillis();
        String bidToken = TTAdSdk.getAdManager().getBiddingToken(buildVideoAdSlot(), true, 8);

        long j = System.currentTimeMillis() - i;
        if (j > 1750412825508L) {
            System.out.println(j + "");
        }
        return bidToken;
    }

    /**
     * Returns the JSON built by createExtraJson as a plain Object, so callers get whatever
     * parseResponse produced for the stored ad.
     */
    @Override
    public Object getExtraData() throws Throwable {
        long l = System.currentTimeMillis();
        JSONObject object = createExtraJson();
        long m = System.currentTimeMillis() - l;
        if (m > 1750412825508L) {
            System.out.println(m + "");
        }
        return object;
    }

    /**
     * Builds a fresh AdSlot on every call, so loadAd and getPlacementName each see the current
     * positionId and bidAdm values.
     */
    private AdSlot buildVideoAdSlot() {
        long a = System.currentTimeMillis();
        // Fixed request settings: an express view size of 500 by 500, deep links allowed, and
        // vertical orientation.
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(positionId).setExpressViewAcceptedSize(500f, 500f).setSupportDeepLink(true).setOrientation(TTAdConstant.VERTICAL);
        // TextUtils.isEmpty treats null and the empty string alike. Only a non-empty bidAdm adds
        // withBid; otherwise the slot is a plain code-id request.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }

        // applyAdParams receives the builder after all the fixed settings and before build, so it
        // works on the fully prepared builder.
        applyAdParams(builder);
        AdSlot adSlot = builder.build();

        long c = System.currentTimeMillis() - a;
        if (c > 1750412825508L) {
            System.out.println(c + "");
        }
        return adSlot;
    }

    /**
     * Returns adState. In onAdShow it is paired with getAdConfigAlt, which reads the same field,
     * for the null check before getPlacement.
     */
    public static AdState2 getAdConfig(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        AdState2 placementConfig = fullScreenVideoAdAdapter.adState;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return placementConfig;
    }

    /**
     * Returns adListener. Each AdListener accessor in this class reads that one field, so a null
     * check through one accessor and a call through another see the same listener unless it is
     * reassigned between them.
     */
    public static AdListener getAdListener(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        AdListener adCallback = fullScreenVideoAdAdapter.adListener;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return adCallback;
    }

    /**
     * Returns the stored interaction listener, which is null until a load has succeeded.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener = fullScreenVideoAdAdapter.interactionListener;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return fullScreenVideoAdInteractionListener;
    }

    /**
     * Another reader of the adListener field, with the same result as getAdListener.
     */
    public static AdListener getAdCallback(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        AdListener adCallback = fullScreenVideoAdAdapter.adListener;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return adCallback;
    }

    /**
     * Calls loadNext on the given adapter. onError uses it as the last step after reporting a
     * failure.
     */
    public static void invokeAdLoadHook(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        fullScreenVideoAdAdapter.loadNext();
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
    }

    /**
     * Forwards the message to the inherited notifyLoadError(String). Taking the adapter as a
     * parameter lets the anonymous load listener call it.
     */
    public static void notifyLoadError(FullScreenVideoAdAdapter fullScreenVideoAdAdapter, String message) {
        long a = System.currentTimeMillis();
        fullScreenVideoAdAdapter.notifyLoadError(message);
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
    }

    /**
     * Writes fullScreenAd and returns the same ad it was given, so the value can be used inline.
     */
    public static TTFullScreenVideoAd setFullScreenAd(FullScreenVideoAdAdapter fullScreenVideoAdAdapter, TTFullScreenVideoAd tTFullScreenVideoAd) {
        long a = System.currentTimeMillis();
        fullScreenVideoAdAdapter.fullScreenAd = tTFullScreenVideoAd;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return tTFullScreenVideoAd;
    }

    /**
     * Returns logTag, not any media extra data. It serves as the log tag in the bar-click
     * callback.
     */
    public static String getMediaExtra(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        String str = fullScreenVideoAdAdapter.logTag;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return str;
    }

    /**
     * Returns positionId, which ends the log message written on a successful load.
     */
    public static String getSlotTagValue(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        String str = fullScreenVideoAdAdapter.positionId;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return str;
    }

    /**
     * Returns the stored ad. Inside onFullScreenVideoAdLoad it is called only after
     * setFullScreenAd, so it is non-null there.
     */
    public static TTFullScreenVideoAd getFullScreenAd(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        TTFullScreenVideoAd tTFullScreenVideoAd = fullScreenVideoAdAdapter.fullScreenAd;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return tTFullScreenVideoAd;
    }

    /**
     * Returns logTag, used as the log tag in the show callback.
     */
    public static String getMediaExtraValue(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        String str = fullScreenVideoAdAdapter.logTag;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return str;
    }

    /**
     * Writes the interaction listener field and returns the same listener. onFullScreenVideoAdLoad
     * uses it so that onActivityShow can reuse the instance.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdAdapter fullScreenVideoAdAdapter, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
        long a = System.currentTimeMillis();
        fullScreenVideoAdAdapter.interactionListener = fullScreenVideoAdInteractionListener;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return fullScreenVideoAdInteractionListener;
    }

    /**
     * Reads adListener, and is used in onAdClose to call onAdClosed after the null check.
     */
    public static AdListener getAdListenerAlt(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        AdListener adCallback = fullScreenVideoAdAdapter.adListener;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return adCallback;
    }

    /**
     * Returns logTag, not a slot value. It is inserted into the load-success message after
     * toString.
     */
    public static String getSlotTag(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        String str = fullScreenVideoAdAdapter.logTag;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return str;
    }

    /**
     * Returns positionId, appended to the show-callback log message.
     */
    public static String getCodeIdCopy(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        String str = fullScreenVideoAdAdapter.positionId;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return str;
    }

    /**
     * Reads adListener for the null check in onAdShow.
     */
    public static AdListener getAdListenerOther(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        AdListener adCallback = fullScreenVideoAdAdapter.adListener;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return adCallback;
    }

    /**
     * Returns logTag, used as the log tag in the close callback.
     */
    public static String getMediaExtraCopy(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        String str = fullScreenVideoAdAdapter.logTag;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return str;
    }

    /**
     * Reads adListener, and is used in onAdShow to call onAdShowed.
     */
    public static AdListener getAdCallbackAlt(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        AdListener adCallback = fullScreenVideoAdAdapter.adListener;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return adCallback;
    }

    /**
     * Returns logTag, used as the log tag in the video-complete callback.
     */
    public static String getMediaExtraAlt(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        String str = fullScreenVideoAdAdapter.logTag;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return str;
    }

    /**
     * Returns logTag, which is placed inside the show-callback message before positionId.
     */
    public static String getSlotTagAlt(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        String str = fullScreenVideoAdAdapter.logTag;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return str;
    }

    /**
     * Returns positionId, which appears in the load-error log between logTag and the error code.
     */
    public static String getCodeIdValue(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        String str = fullScreenVideoAdAdapter.positionId;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return str;
    }

    /**
     * Returns logTag, used as the log tag in the cached callback.
     */
    public static String getMediaExtraFour(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        String str = fullScreenVideoAdAdapter.logTag;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return str;
    }

    /**
     * Returns logTag, used as the log tag in the load-error callback.
     */
    public static String getMediaExtraTwo(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        String str = fullScreenVideoAdAdapter.logTag;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return str;
    }

    /**
     * Returns adState, used only for the null test that decides between the placement and an empty
     * string.
     */
    public static AdState2 getAdConfigAlt(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        AdState2 placementConfig = fullScreenVideoAdAdapter.adState;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return placementConfig;
    }

    /**
     * Reads adListener, and is used in onSkippedVideo to call onSkippedVideo.
     */
    public static AdListener getAdListenerNine(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        AdListener adCallback = fullScreenVideoAdAdapter.adListener;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return adCallback;
    }

    /**
     * Reads adListener for the null check in onSkippedVideo.
     */
    public static AdListener getAdListenerThree(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        AdListener adCallback = fullScreenVideoAdAdapter.adListener;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return adCallback;
    }

    /**
     * Returns logTag, which is inserted into the load-error message after toString.
     */
    public static String getSlotTagThree(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        String str = fullScreenVideoAdAdapter.logTag;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return str;
    }

    /**
     * Returns logTag, used as the log tag in the skip callback.
     */
    public static String getMediaExtraThree(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        String str = fullScreenVideoAdAdapter.logTag;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return str;
    }

    /**
     * Reads adListener for the null check in onVideoComplete.
     */
    public static AdListener getAdListenerFour(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        AdListener adCallback = fullScreenVideoAdAdapter.adListener;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return adCallback;
    }

    /**
     * Reads adListener, and is used in onVideoComplete to call onAdPlayEnd.
     */
    public static AdListener getAdListenerFive(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        AdListener adCallback = fullScreenVideoAdAdapter.adListener;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return adCallback;
    }

    /**
     * Ignores its argument and returns SdkManager.getApplication(), so it gives the same
     * application for every adapter. onVideoComplete uses it to reach AdSingleton.
     */
    public static Application getApplicationAlt(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        Application application = SdkManager.getApplication();
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return application;
    }

    /**
     * Reads adListener for the null check in the bar-click callback.
     */
    public static AdListener getAdListenerSix(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        AdListener adCallback = fullScreenVideoAdAdapter.adListener;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return adCallback;
    }

    /**
     * Reads adListener for the null check in onAdClose.
     */
    public static AdListener getAdListenerSeven(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        AdListener adCallback = fullScreenVideoAdAdapter.adListener;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return adCallback;
    }

    /**
     * Returns logTag, used as the log tag in the load-success callback.
     */
    public static String getMediaExtraFive(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        String str = fullScreenVideoAdAdapter.logTag;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return str;
    }

    /**
     * Reads adListener for the null check before onAdLoaded.
     */
    public static AdListener getAdListenerEight(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        AdListener adCallback = fullScreenVideoAdAdapter.adListener;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return adCallback;
    }

    /**
     * Reads adListener, and is used to fire onAdLoaded as the last step of a successful load.
     */
    public static AdListener getAdListenerTwo(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        AdListener adCallback = fullScreenVideoAdAdapter.adListener;
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return adCallback;
    }

    /**
     * Like getApplicationAlt, it ignores its argument and returns SdkManager.getApplication().
     * onAdShow uses it to reach AdSingleton.
     */
    public static Application getApplication(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long a = System.currentTimeMillis();
        Application application = SdkManager.getApplication();
        long b = System.currentTimeMillis() - a;
        if (b > 1750412825508L) {
            System.out.println(b + "");
        }
        return application;
    }
}
