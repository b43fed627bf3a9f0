/*
 * Loads and shows a full-screen video ad through the TT ad SDK for a bidding ad loader. loadAd
 * builds an SDK loader and ad slot from the base class and requests the ad asynchronously. A
 * failed load reports the error and calls loadNext. A successful load stores the ad and its media
 * extras, attaches a download tracker, and builds an interaction listener that forwards show,
 * click, close, completion and skip events to the shared adListener, then signals onAdLoaded.
 * onActivityShow later re-attaches that listener and displays the stored ad. The many static
 * accessors let the anonymous callbacks read a few base-class fields: positionId, requestTag,
 * logTag, adListener and adState.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * Bidding loader for the FULL_VIDEO source type; its only own state is the loaded ad and the
 * listener built for it.
 */
@Deprecated
public class FullScreenVideoAdapter3 extends BaseBiddingAdLoader {

    /**
     * Stays null until onFullScreenVideoAdLoad stores it through setFullScreenVideoAd;
     * onActivityShow and buildExtraInfo read it.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Built in the load-success callback and read back by onActivityShow, so shows before a
     * successful load have no listener to attach.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * All arguments go straight to the base class; no adapter state is set here.
     */
    public FullScreenVideoAdapter3(Context context, AdRequest2 adRequest2, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adResponseListener, AdState2 sourceInfo, String tag) {
        super(context, adRequest2, positionConfigItem, adResponseListener, sourceInfo, tag);
    }

    public JSONObject buildExtraInfo() throws Throwable {
        // Passes whatever ad is stored at call time, which is null if no load has succeeded yet.
        JSONObject result = parseResponse(fullScreenVideoAd);
        return result;
    }

    @Override
    public void loadAd() {
        // Both the SDK loader and the slot come from base-class helpers. The result arrives only
        // through the listener below, so loadAd returns before any ad exists.
        TTAdNative ttAdNative = createAdNative2();
        AdSlot adSlot = buildAdSlot();
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                // Unqualified toString() here resolves to the anonymous listener, not the adapter.
                // The log tag is positionId, and the message carries requestTag, logTag, the error
                // code and the message.
                AppLogger.error(getAdTagKey(FullScreenVideoAdapter3.this), toString() + KeyedTextHelper.resolveText("")
                        + getAdSlotId(FullScreenVideoAdapter3.this) + KeyedTextHelper.resolveText("")
                        + getRequestKey(FullScreenVideoAdapter3.this) + KeyedTextHelper.resolveText("") + errCode + KeyedTextHelper.resolveText("") + errMsg
                );
                // The error is reported through notifyLoadError before the base class moves on
                // with loadNext; onAdLoaded is never sent on this path.
                reportError(FullScreenVideoAdapter3.this, errCode + KeyedTextHelper.resolveText("") + errMsg);
                handleLoadFailure(FullScreenVideoAdapter3.this);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Tagged with positionId and logs requestTag and logTag, matching the fields used
                // on the error path.
                AppLogger.info(getAdCodeValue(FullScreenVideoAdapter3.this), toString()
                        + KeyedTextHelper.resolveText("") + getRequestId(FullScreenVideoAdapter3.this) + KeyedTextHelper.resolveText("") + getAdIdentifier(FullScreenVideoAdapter3.this)
                );
                // The ad must be stored first, because every following step reads it back through
                // getFullScreenVideoAd.
                setFullScreenVideoAd(FullScreenVideoAdapter3.this, ad);
                // Hands the SDK's media extra info to the base class's extras.
                setExtras(getFullScreenVideoAd(FullScreenVideoAdapter3.this).getMediaExtraInfo());
                // The download tracker receives this adapter, so download events are tied to this
                // loader.
                getFullScreenVideoAd(FullScreenVideoAdapter3.this).setDownloadListener(new AdDownloadTracker(FullScreenVideoAdapter3.this));
                // The listener is stored on the adapter as well as attached below, so
                // onActivityShow can attach it again before showing.
                setInteractionListener(FullScreenVideoAdapter3.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AppLogger.info(getSlotKey(FullScreenVideoAdapter3.this), KeyedTextHelper.resolveText("")
                                + getAdRequestTag(FullScreenVideoAdapter3.this) + KeyedTextHelper.resolveText("") + getTrackingKey(FullScreenVideoAdapter3.this));
                        // The null check and the call both read the same adListener field; the
                        // other callbacks follow the same pattern.
                        if (getEventCallback(FullScreenVideoAdapter3.this) != null) {
                            getAdResponder(FullScreenVideoAdapter3.this).onAdShowed();
                        }
                        // When adState is null an empty string is recorded instead of
                        // dereferencing it. The singleton is obtained with SdkManager's
                        // application, not the constructor's context.
                        AdSingleton.getInstance(getApplicationContext(FullScreenVideoAdapter3.this)).recordLabel(getSourceInfo(FullScreenVideoAdapter3.this) != null ? getAdSourceInfo(FullScreenVideoAdapter3.this).getPlacement() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AppLogger.info(getAdUnitKey(FullScreenVideoAdapter3.this), KeyedTextHelper.resolveText(""));
                        // Video bar clicks are reported to the listener as onAdClicked.
                        if (getAdNotifier(FullScreenVideoAdapter3.this) != null) {
                            getAdListener(FullScreenVideoAdapter3.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        AppLogger.info(getPlacementKey(FullScreenVideoAdapter3.this), KeyedTextHelper.resolveText(""));
                        if (getAdResultListener(FullScreenVideoAdapter3.this) != null) {
                            getAdCallback(FullScreenVideoAdapter3.this).onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        AppLogger.info(getAdCodeKey(FullScreenVideoAdapter3.this), KeyedTextHelper.resolveText(""));
                        // Completion is reported to the listener before the singleton's
                        // trackTiming runs, and trackTiming runs even when no listener is set.
                        if (getAdDispatcher(FullScreenVideoAdapter3.this) != null) {
                            getAdObserver(FullScreenVideoAdapter3.this).onAdCompleted();
                        }
                        AdSingleton.getInstance(getHostApplication(FullScreenVideoAdapter3.this)).trackTiming();
                    }

                    @Override
                    public void onSkippedVideo() {
                        // Skip events are forwarded under the same name, onSkippedVideo.
                        AppLogger.info(getPlacementCode(FullScreenVideoAdapter3.this), KeyedTextHelper.resolveText(""));
                        if (getAdReceiver(FullScreenVideoAdapter3.this) != null) {
                            getAdMonitor(FullScreenVideoAdapter3.this).onSkippedVideo();
                        }
                    }
                });
                // Attaching right after load means SDK events reach the listener even if the ad is
                // shown without onActivityShow.
                getFullScreenVideoAd(FullScreenVideoAdapter3.this).setFullScreenVideoAdInteractionListener(getInteractionListenerValue(FullScreenVideoAdapter3.this));
                // Listeners hear onAdLoaded only after the ad, extras, download tracker and
                // interaction listener are all in place.
                if (getAdStatusListener(FullScreenVideoAdapter3.this) != null) {
                    getAdStateListener(FullScreenVideoAdapter3.this).onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                // Only this overload logs; the ad-carrying overload below does nothing.
                AppLogger.info(getSlotTag(FullScreenVideoAdapter3.this), toString() + KeyedTextHelper.resolveText(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    /**
     * Returns true whatever the load state; callers showing an ad go through onActivityShow, which
     * checks for a stored ad itself.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getPlacementName() {
        // A new slot is built on each call, and the SDK's ad manager is asked for a bidding token.
        // Callers of getPlacementName receive this token.
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
        return biddingToken;
    }

    /**
     * Delegates to buildExtraInfo, so the result reflects the ad stored at call time and may
     * propagate any Throwable from parseResponse.
     */
    @Override
    public Object getExtraData() throws Throwable {
        JSONObject result = buildExtraInfo();
        return result;
    }

    @Override
    public void onActivityShow(Activity activity) {
        // Without a loaded ad or an activity the call is silently ignored, and no listener
        // callback fires.
        if (fullScreenVideoAd != null && activity != null) {
            // The interaction listener is set again just before showing, matching the one attached
            // at load time.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }

    /**
     * Lets the anonymous callbacks reach the base class's notifyLoadError.
     */
    public static void reportError(FullScreenVideoAdapter3 fullScreenVideoAdapter3, String string) {
        
        fullScreenVideoAdapter3.notifyLoadError(string);
    }

    /**
     * Like the other static accessors below, this reads a base-class field for the callbacks;
     * getSourceInfo returns the same adState.
     */
    public static AdState2 getAdSourceInfo(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.adState;
    }

    /**
     * getSlotKey and the other String accessors that return positionId are interchangeable; those
     * returning requestTag or logTag differ only in which field they read.
     */
    public static String getSlotKey(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.positionId;
    }

    /**
     * Exposes the base class's loadNext, used only on the load-failure path.
     */
    public static void handleLoadFailure(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        fullScreenVideoAdapter3.loadNext();
    }

    public static String getAdUnitKey(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.positionId;
    }

    /**
     * Every AdListener-returning accessor in this class returns the same adListener field, so a
     * null check through one covers a call through another.
     */
    public static AdListener getEventCallback(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.adListener;
    }

    public static AdListener getAdObserver(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.adListener;
    }

    public static String getRequestId(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.requestTag;
    }

    public static String getAdRequestTag(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.requestTag;
    }

    public static String getAdIdentifier(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.logTag;
    }

    public static AdListener getAdMonitor(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.adListener;
    }

    public static AdListener getAdCallback(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.adListener;
    }

    public static AdListener getAdReceiver(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.adListener;
    }

    /**
     * The adapter argument is ignored; the application always comes from SdkManager, as in
     * getHostApplication.
     */
    public static Application getApplicationContext(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return SdkManager.getApplication();
    }

    public static AdListener getAdListener(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.adListener;
    }

    public static AdListener getAdEventListener(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.adListener;
    }

    public static String getSlotTag(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.positionId;
    }

    public static AdListener getAdNotifier(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.adListener;
    }

    public static AdState2 getSourceInfo(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.adState;
    }

    public static String getPlacementCode(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.positionId;
    }

    public static AdListener getAdStateListener(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.adListener;
    }

    public static AdListener getAdResponder(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.adListener;
    }

    public static String getTrackingKey(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.logTag;
    }

    public static AdListener getAdStatusListener(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.adListener;
    }

    public static AdListener getAdResultListener(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.adListener;
    }

    public static Application getHostApplication(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return SdkManager.getApplication();
    }

    public static String getAdTagKey(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.positionId;
    }

    /**
     * Returns null until the load-success callback has stored a listener.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListenerValue(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.interactionListener;
    }

    public static String getAdCodeValue(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.positionId;
    }

    public static AdListener getAdDispatcher(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.adListener;
    }

    public static String getAdCodeKey(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.positionId;
    }

    /**
     * Returns the assigned value, since a Java assignment expression evaluates to what it assigns.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdapter3 fullScreenVideoAdapter3, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        
        return fullScreenVideoAdapter3.interactionListener = listener;
    }

    public static String getAdSlotId(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.requestTag;
    }

    public static String getRequestKey(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.logTag;
    }

    /**
     * Like setInteractionListener, this returns the value just stored.
     */
    public static TTFullScreenVideoAd setFullScreenVideoAd(FullScreenVideoAdapter3 fullScreenVideoAdapter3, TTFullScreenVideoAd ad) {
        
        return fullScreenVideoAdapter3.fullScreenVideoAd = ad;
    }

    public static TTFullScreenVideoAd getFullScreenVideoAd(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.fullScreenVideoAd;
    }

    public static String getPlacementKey(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        
        return fullScreenVideoAdapter3.positionId;
    }

    /**
     * Identifies this loader's source as full-screen video.
     */
    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }
}
