/*
 * Loads a Baidu native feed ad for one slot through BaiduNativeManager and turns the first
 * returned NativeResponse into a renderable wrapper. loadAd starts the request; the feed listener
 * then either stores the response, reports its price, builds the wrapper and calls onAdLoaded, or
 * records an error message and calls loadNext so the base loader can move on. show later attaches
 * the host activity to the wrapper built in onNativeLoad and renders it. The callbacks reach
 * loader state only through the static accessors at the end of the class, which read or write
 * fields declared here or inherited from BiddingAdLoader.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd2 extends BiddingAdLoader {

    private final BaiduNativeManager nativeManager;
    /**
     * Holds the first ad of the last successful load and stays null until then; getAdResponse and
     * getAdObject both read it.
     */
    private NativeResponse nativeResponse;
    /** The native ad handed to the slot once loaded. */
    public BaseAdView<?> adWrapper;

    public BaiduFeedAd2(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener,
              AdState2 adState2, String sourceSlotId) {
        super(context, adRequest, positionConfigItem, adListener, adState2, sourceSlotId);
        // positionId is read after super(...) returns, so the base constructor must already have
        // assigned it; the manager stays bound to that slot for the object's lifetime.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public void loadAd() {
        RequestParameters requestParameters = buildRequestParameters().build();
        // The app sid comes from the SDK config and is set again before every request.
        nativeManager.setAppSid(SdkManager.getSdkConfig().getDefaultString());
        nativeManager.loadFeedAd(requestParameters,
                new BaiduNativeManager.FeedAdListener() {
                    @Override
                    public void onNativeLoad(List<NativeResponse> ads) {

                        AppLogger.info(getSlotIdForLoad(BaiduFeedAd2.this), KeyedTextHelper.resolveText(""));
                        // A null or empty list counts as a failure: the error is recorded,
                        // loadNext runs, and the return skips the price report and wrapper
                        // creation.
                        if (ads == null || ads.size() == 0) {
                            setErrorMessageOnLoad(BaiduFeedAd2.this, KeyedTextHelper.resolveText(""));
                            notifyLoadFailed(BaiduFeedAd2.this);
                            return;
                        }

                        // Only the first ad is kept; any further ads in the list are dropped.
                        setNativeResponse(BaiduFeedAd2.this, ads.get(0));
                        // Passes the stored ad's getPECPM and getECPMLevel values to reportPrice.
                        reportPrice(getNativeResponse(BaiduFeedAd2.this).getPECPM(), getNativeResponse(BaiduFeedAd2.this).getECPMLevel());
                        // The wrapper is built before onAdLoaded fires, so show can use it as soon
                        // as the listener hears of the load.
                        setAdWrapper(BaiduFeedAd2.this, new NativeAdRenderer(getContext(BaiduFeedAd2.this), getNativeResponse(BaiduFeedAd2.this), getAdListenerForWrapper(BaiduFeedAd2.this)));
                        // The check and the call use different accessors, but both return the same
                        // adListener field.
                        if (getAdListenerCheck(BaiduFeedAd2.this) != null) {
                            getAdListenerOnLoad(BaiduFeedAd2.this).onAdLoaded();
                        }
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        AppLogger.error(getSlotIdForVideoFail(BaiduFeedAd2.this), KeyedTextHelper.resolveText(""));
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        AppLogger.info(getSlotIdForVideo(BaiduFeedAd2.this), KeyedTextHelper.resolveText(""));
                    }

                    @Override
                    public void onLpClosed() {
                        // onLpClosed is forwarded to the listener as onAdClosed, guarded against a
                        // null listener.
                        AppLogger.info(getSlotIdForClose(BaiduFeedAd2.this), KeyedTextHelper.resolveText(""));
                        if (getAdListener(BaiduFeedAd2.this) != null) {
                            getAdListenerCopy(BaiduFeedAd2.this).onAdClosed();
                        }
                    }

                    @Override
                    public void onNativeFail(int code, String message, NativeResponse response) {
                        // The message joins the code, a resolved text piece and the SDK message;
                        // with code 403 and message "x" it is "403", then that text, then "x".
                        String errorMessage = code + KeyedTextHelper.resolveText("") + message;
                        AppLogger.error(getSlotIdForFail(BaiduFeedAd2.this), KeyedTextHelper.resolveText("") + errorMessage);
                        setErrorMessageOnFail(BaiduFeedAd2.this, errorMessage);
                        // onNativeFail and onNoAd end the same way as an empty list: error
                        // recorded, then loadNext.
                        notifyFailed(BaiduFeedAd2.this);
                    }

                    @Override
                    public void onNoAd(int code, String message, NativeResponse response) {
                        String errorMessage = code + KeyedTextHelper.resolveText("") + message;
                        AppLogger.error(getSlotIdForLog(BaiduFeedAd2.this), KeyedTextHelper.resolveText("") + errorMessage);
                        setErrorMessageOnNoAd(BaiduFeedAd2.this, errorMessage);
                        notifyNoAd(BaiduFeedAd2.this);
                    }
                });
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public Object getAdResponse() {
        return nativeResponse;
    }

    @Override
    public boolean supportsBidding() {
        // Delegates to the base class unchanged.
        return super.supportsBidding();
    }

    @Override
    public Object getAdObject() throws Throwable {
        // Reads a field of the stored NativeResponse by reflection, with the field name resolved
        // through KeyedTextHelper; any reflection failure leaves as a Throwable.
        return ReflectUtils.reflect(nativeResponse).field(KeyedTextHelper.resolveText("")).get();
    }

    @Override
    public void show(final Activity host) {
        // A null wrapper means no ad was loaded, so the activity attach and listener swap are
        // skipped.
        if (adWrapper != null) {
            if (adWrapper instanceof NativeAdRenderer) {
                ((NativeAdRenderer) adWrapper).attachActivity(host);
            }
            // The wrapper's listener is replaced with a group around adListener; the onAdReady
            // override only passes through to super.
            adWrapper.setAdListener(new AdListenerGroup(adListener, null) {
                @Override
                public void onAdReady() {
                    super.onAdReady();
                }
            });
        }
        // shown is set and renderAd is called with the current wrapper, whether or not one was
        // built.
        shown = true;
        renderAd(adWrapper);
    }

    /**
     * These static accessors let the anonymous feed listener reach loader fields; several of them
     * return the same field under different names.
     */
    public static AdListener getAdListener(BaiduFeedAd2 loader) {
        return loader.adListener;
    }

    public static String getSlotIdForLog(BaiduFeedAd2 loader) {
        return loader.positionId;
    }

    public static Context getContext(BaiduFeedAd2 loader) {
        return loader.context;
    }

    public static String getSlotIdForVideo(BaiduFeedAd2 loader) {
        return loader.positionId;
    }

    public static String getSlotIdForLoad(BaiduFeedAd2 loader) {
        return loader.positionId;
    }

    public static AdListener getAdListenerOnLoad(BaiduFeedAd2 loader) {
        return loader.adListener;
    }

    /**
     * Each setErrorMessage accessor forwards its message to notifyLoadError.
     */
    public static void setErrorMessageOnLoad(BaiduFeedAd2 loader, String message) {
        loader.notifyLoadError(message);
    }

    public static AdListener getAdListenerCopy(BaiduFeedAd2 loader) {
        return loader.adListener;
    }

    public static AdListener getAdListenerCheck(BaiduFeedAd2 loader) {
        return loader.adListener;
    }

    public static void setErrorMessageOnFail(BaiduFeedAd2 loader, String message) {
        loader.notifyLoadError(message);
    }

    /**
     * Each notify accessor here calls loadNext, the same step for load failure, SDK failure and no
     * ad.
     */
    public static void notifyLoadFailed(BaiduFeedAd2 loader) {
        loader.loadNext();
    }

    public static void notifyFailed(BaiduFeedAd2 loader) {
        loader.loadNext();
    }

    public static void setErrorMessageOnNoAd(BaiduFeedAd2 loader, String message) {
        loader.notifyLoadError(message);
    }

    public static String getSlotIdForFail(BaiduFeedAd2 loader) {
        return loader.positionId;
    }

    /**
     * Returns the value it assigned, the same reference it was given.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd2 loader, NativeResponse response) {
        return loader.nativeResponse = response;
    }

    public static AdListener getAdListenerForWrapper(BaiduFeedAd2 loader) {
        return loader.adListener;
    }

    public static String getSlotIdForVideoFail(BaiduFeedAd2 loader) {
        return loader.positionId;
    }

    public static BaseAdView setAdWrapper(BaiduFeedAd2 loader, BaseAdView wrapper) {
        return loader.adWrapper = wrapper;
    }

    public static NativeResponse getNativeResponse(BaiduFeedAd2 loader) {
        return loader.nativeResponse;
    }

    public static void notifyNoAd(BaiduFeedAd2 loader) {
        loader.loadNext();
    }

    public static String getSlotIdForClose(BaiduFeedAd2 loader) {
        return loader.positionId;
    }
}
