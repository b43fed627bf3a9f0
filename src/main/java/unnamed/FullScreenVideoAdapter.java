/*
 * Loads and shows a full-screen video ad through the TTAdSdk ad library for one configured
 * position, on top of the bidding loader base class. loadAd builds an AdSlot and asks the SDK for
 * an ad. On success it keeps the ad and an interaction listener in fields, then tells the
 * AdListener the ad has loaded. onActivityShow later reattaches those listeners and plays the ad.
 * On failure it reports the error and calls the base loader's loadNext. The static accessors let
 * the anonymous listeners inside loadAd read and write the adapter's fields.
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

public class FullScreenVideoAdapter extends BaseBiddingAdLoader {
    /**
     * Null until onFullScreenVideoAdLoad stores the SDK's ad; onActivityShow and getBidJson read
     * it from here.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Built in the load callback and kept so that onActivityShow can attach the same listener
     * again just before the ad is shown.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Passes every argument to the base loader unchanged; no SDK work starts until loadAd is
     * called.
     */
    public FullScreenVideoAdapter(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem positionConfig,
                                  AdListener listener, AdState2 info, String placement) {
        super(context, request, positionConfig, listener, info, placement);
    }

    /**
     * The static helpers from here down only read or assign a field, or call one base method. The
     * listeners in loadAd reach adapter state through them.
     */
    public static String getLogTag(FullScreenVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static String getLogTagAlt(FullScreenVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static void reportError(FullScreenVideoAdapter adapter, String message) {
        adapter.notifyLoadError(message);
    }

    public static Application getApplication(FullScreenVideoAdapter adapter) {
        return SdkManager.getApplication();
    }

    public static String getExtraInfo(FullScreenVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static String getLogTagB(FullScreenVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static String getLogTagC(FullScreenVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static AdState2 getSourceInfo(FullScreenVideoAdapter adapter) {
        return adapter.adState;
    }

    public static AdListener getCallback(FullScreenVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener getCallbackB(FullScreenVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener getCallbackC(FullScreenVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdapter adapter) {
        return adapter.interactionListener;
    }

    public static AdListener getCallbackD(FullScreenVideoAdapter adapter) {
        return adapter.adListener;
    }

    /**
     * Returns the ad it stored, so a caller can assign and use it in one expression.
     */
    public static TTFullScreenVideoAd setFullScreenAd(FullScreenVideoAdapter adapter, TTFullScreenVideoAd ad) {
        adapter.fullScreenAd = ad;
        return ad;
    }

    public static String getCodeId(FullScreenVideoAdapter adapter) {
        return adapter.positionId;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdapter adapter,
            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        adapter.interactionListener = listener;
        return listener;
    }

    /**
     * Despite its name it releases nothing; it only calls the base loader's loadNext.
     */
    public static void releaseAd(FullScreenVideoAdapter adapter) {
        adapter.loadNext();
    }

    public static String getCodeIdB(FullScreenVideoAdapter adapter) {
        return adapter.positionId;
    }

    public static String getCodeIdC(FullScreenVideoAdapter adapter) {
        return adapter.positionId;
    }

    public static AdListener getCallbackE(FullScreenVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static TTFullScreenVideoAd getFullScreenAd(FullScreenVideoAdapter adapter) {
        return adapter.fullScreenAd;
    }

    public static AdListener getCallbackF(FullScreenVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static String getLogTagD(FullScreenVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static AdState2 getSourceInfoB(FullScreenVideoAdapter adapter) {
        return adapter.adState;
    }

    public static AdListener getCallbackG(FullScreenVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static String getExtraInfoB(FullScreenVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static String getLogTagE(FullScreenVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static AdListener getCallbackH(FullScreenVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static String getLogTagF(FullScreenVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static String getExtraInfoC(FullScreenVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static AdListener getCallbackI(FullScreenVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener getCallbackJ(FullScreenVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static Application getApplicationB(FullScreenVideoAdapter adapter) {
        return SdkManager.getApplication();
    }

    public static AdListener getCallbackK(FullScreenVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener getCallbackL(FullScreenVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static String getLogTagG(FullScreenVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static AdListener getCallbackM(FullScreenVideoAdapter adapter) {
        return adapter.adListener;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Builds a new slot on each call, so loadAd and getPlacementName each get their own. A bid
     * payload is added only when bidAdm is neither null nor empty. applyAdParams runs after the
     * fixed settings, so anything it sets on the builder replaces them.
     */
    private AdSlot buildAdSlot3() {
        AdSlot.Builder builder = new AdSlot.Builder()
            .setCodeId(positionId)
            .setExpressViewAcceptedSize(500f, 500f)
            .setSupportDeepLink(true)
            .setOrientation(1);
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }

        applyAdParams(builder);
        return builder.build();
    }

    /**
     * The SDK answers asynchronously through one of the callbacks below; nothing is returned here.
     */
    @Override
    public void loadAd() {
        AdSlot adSlot = buildAdSlot3();
        createAdNative2().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The log message joins the adapter's toString, the tag, the position id, the SDK
                // error code and its message.
                AppLogger.error(getLogTagD(FullScreenVideoAdapter.this),
                    toString() + KeyedTextHelper.resolveText("") + getExtraInfoC(FullScreenVideoAdapter.this)
                    + KeyedTextHelper.resolveText("") + getCodeIdB(FullScreenVideoAdapter.this) + KeyedTextHelper.resolveText("") + code + KeyedTextHelper.resolveText("") + msg);
                // The error is passed to the base class as "code" joined to "message" before
                // loadNext runs, so the failure is recorded before the loader moves on.
                reportError(FullScreenVideoAdapter.this, code + KeyedTextHelper.resolveText("") + msg);
                releaseAd(FullScreenVideoAdapter.this);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                AppLogger.info(getLogTagG(FullScreenVideoAdapter.this),
                    toString() + KeyedTextHelper.resolveText("") + getExtraInfo(FullScreenVideoAdapter.this) + KeyedTextHelper.resolveText("") + getCodeIdC(FullScreenVideoAdapter.this));
                // The ad is stored before anything reads it back through getFullScreenAd in the
                // lines below; in the other order those calls would see the old value, which may
                // be null.
                fullScreenAd = ad;
                // The ad's media extra info is copied into the base extras, so later bid handling
                // can see it.
                setExtras(getFullScreenAd(FullScreenVideoAdapter.this).getMediaExtraInfo());
                getFullScreenAd(FullScreenVideoAdapter.this).setDownloadListener(new AdDownloadTracker(FullScreenVideoAdapter.this));
                // Each callback below forwards an SDK event to the AdListener only when one is
                // set, so a null listener just means the event is logged and dropped.
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        AppLogger.info(getLogTagAlt(FullScreenVideoAdapter.this), KeyedTextHelper.resolveText("") + getExtraInfoB(FullScreenVideoAdapter.this) + KeyedTextHelper.resolveText("") + getCodeId(FullScreenVideoAdapter.this));
                        if (getCallbackC(FullScreenVideoAdapter.this) != null) {
                            getCallbackF(FullScreenVideoAdapter.this).onAdShowed();
                        }

                        // Records the placement from adState under AdSingleton, or an empty label
                        // when adState is null, so a missing state never throws here.
                        AdSingleton.getInstance(getApplication(FullScreenVideoAdapter.this)).recordLabel(getSourceInfoB(FullScreenVideoAdapter.this) != null ? getSourceInfo(FullScreenVideoAdapter.this).getPlacement() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AppLogger.info(getLogTag(FullScreenVideoAdapter.this), KeyedTextHelper.resolveText(""));
                        if (getCallbackK(FullScreenVideoAdapter.this) != null) {
                            getCallback(FullScreenVideoAdapter.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        AppLogger.info(getLogTagB(FullScreenVideoAdapter.this), KeyedTextHelper.resolveText(""));
                        if (getCallbackL(FullScreenVideoAdapter.this) != null) {
                            getCallbackB(FullScreenVideoAdapter.this).onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        AppLogger.info(getLogTagC(FullScreenVideoAdapter.this), KeyedTextHelper.resolveText(""));
                        if (getCallbackI(FullScreenVideoAdapter.this) != null) {
                            getCallbackJ(FullScreenVideoAdapter.this).onAdPlayEnd();
                        }

                        // A finished video also calls trackTiming on AdSingleton, after the
                        // listener has been told the video ended.
                        AdSingleton.getInstance(getApplicationB(FullScreenVideoAdapter.this)).trackTiming();
                    }

                    @Override
                    public void onSkippedVideo() {
                        AppLogger.info(getLogTagF(FullScreenVideoAdapter.this), KeyedTextHelper.resolveText(""));
                        if (getCallbackG(FullScreenVideoAdapter.this) != null) {
                            getCallbackH(FullScreenVideoAdapter.this).onSkippedVideo();
                        }
                    }
                };
                // The listener is attached here as well as in onActivityShow, so the ad has one
                // even when it is shown by another path.
                getFullScreenAd(FullScreenVideoAdapter.this).setFullScreenVideoAdInteractionListener(getInteractionListener(FullScreenVideoAdapter.this));

                // onAdLoaded fires only after the ad, its extras and both listeners are in place,
                // so a caller that shows the ad at once finds it ready.
                if (getCallbackM(FullScreenVideoAdapter.this) != null) {
                    getCallbackE(FullScreenVideoAdapter.this).onAdLoaded();
                }
            }

            // The variant that receives the cached ad does nothing; only the no-argument variant
            // below logs.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {
                AppLogger.info(getLogTagE(FullScreenVideoAdapter.this),
                    toString() + KeyedTextHelper.resolveText(""));
            }
        });
    }

    @Override
    public Object getExtraData() throws Throwable {
        return getBidJson();
    }

    /**
     * Parses whatever ad is stored at the time of the call, so calling it before a successful load
     * passes null to parseResponse.
     */
    public JSONObject getBidJson() throws Throwable {
        return parseResponse(fullScreenAd);
    }

    @Override
    public String getPlacementName() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot3(), true, 8);
    }

    @Override
    public void onActivityShow(Activity activity) {
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.setDownloadListener(new AdDownloadTracker(this));
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }
}
