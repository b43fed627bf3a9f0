/*
 * Loads one feed-style native ad through the Baidu mobile ads SDK for a bidding slot and hands it
 * to a renderer for display. The constructor builds a native manager for positionId, and loadAd
 * sends a request sized 16:9 to the screen width. The listener callbacks either keep the first
 * returned NativeResponse, report its price and wrap it in a NativeAdRenderer, or report an error
 * and call loadNext. onActivityShow later gives that renderer the activity and a listener, then
 * passes it to renderAd. The callbacks reach the loader's fields through static helpers that take
 * the instance, and each method times itself.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * A bidding loader whose state flows from the loadAd callbacks (nativeResponse, adDisplay) to
 * onActivityShow, getAdResponse and getAdObject, so those methods see null until a load has
 * succeeded.
 */
public class BaiduFeedAd3 extends BiddingAdLoader {

    /**
     * Created once in the constructor and reused by every loadAd call.
     */
    private final BaiduNativeManager baiduNativeManager;
    /**
     * Written only by onNativeLoad, through setNativeResponse, with the first response in the
     * list; it stays null before that and keeps the last good response after later failures.
     */
    private NativeResponse nativeResponse;
    /** The native ad handed to the slot once loaded. */
    public BaseAdView<?> adDisplay;

    public BaiduFeedAd3(final Context context, final AdRequest2 adRequest,
                        final PositionConfigBean.PositionConfigItem positionConfigItem,
                        final AdListener adListener, final AdState2 adState, final String slotId) {
        super(context, adRequest, positionConfigItem, adListener, adState, slotId);
        // positionId comes from the superclass constructor, which has already run, so it is set by
        // the time the manager is built.
        baiduNativeManager = new BaiduNativeManager(context, positionId, true);
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Always reports FEED; the timing around it only decides whether to print.
        final long startTime = System.currentTimeMillis();
        final AdSourceType adSourceType = AdSourceType.FEED;
        final long elapsed = System.currentTimeMillis() - startTime;
        // Prints the measured milliseconds only when they exceed this fixed threshold; every
        // method below closes with the same check.
        if (elapsed > 1750412831431L) {
            System.out.println(elapsed + "");
        }
        return adSourceType;
    }

    @Override
    public boolean supportsBidding() {
        // Always true; the price used for bidding is supplied later by reportPrice in
        // onNativeLoad.
        final long startTime = System.currentTimeMillis();
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831431L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    @Override
    public boolean isReady() {
        final long startTime = System.currentTimeMillis();
        // Readiness is left entirely to the base class; nothing about the SDK response is checked
        // here.
        final boolean canShow = super.isReady();
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831431L) {
            System.out.println(elapsed + "");
        }
        return canShow;
    }

    @Override
    public Object getAdResponse() {
        final long startTime = System.currentTimeMillis();
        // Returns the stored SDK response, which is null until onNativeLoad has run.
        final NativeResponse response = nativeResponse;
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831431L) {
            System.out.println(elapsed + "");
        }
        return response;
    }

    /**
     * Shows the loaded ad in the container held by adState, so it must follow a successful
     * onNativeLoad that has set adDisplay.
     */
    @Override
    public void onActivityShow(final Activity activity) {
        final long startTime = System.currentTimeMillis();
        // Without a state or container there is nowhere to render, so the error is reported and
        // loadNext is called, and the method returns before it touches adDisplay or calls
        // renderAd.
        if (adState == null || adState.getContainer() == null) {
            final String error = StringDecoder.decode("");
            AppLogger.error(positionId, error);
            notifyLoadError(error);
            loadNext();
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412831431L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (adDisplay != null) {
            // Only a NativeAdRenderer takes the activity; other BaseAdView types skip this step
            // but still get the listener.
            if (adDisplay instanceof NativeAdRenderer) {
                ((NativeAdRenderer) adDisplay).attachActivity(activity);
            }
            // Wraps adListener in an AdListenerGroup with null as its second argument; the
            // onAdReady override adds only timing around the inherited call.
            adDisplay.setAdListener(new AdListenerGroup(adListener, null) {
                @Override
                public void onAdReady() {
                    final long startTime = System.currentTimeMillis();
                    super.onAdReady();
                    final long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1750412831431L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
        }
        // Also reached when adDisplay is null, in which case renderAd receives null.
        renderAd(adDisplay);
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831431L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public Object getAdObject() throws Throwable {
        // The throws clause lets any failure of the reflective field read propagate to the caller.
        final long startTime = System.currentTimeMillis();
        // Reads an internal field of the SDK response by reflection
        final Object adObject = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831431L) {
            System.out.println(elapsed + "");
        }
        return adObject;
    }

    @Override
    public void loadAd() {
        final long startTime = System.currentTimeMillis();
        // Example: a screen 1080 pixels wide gives a height of (int)(1080 / 1.7777778f) = 607,
        // because the cast truncates 607.49... toward zero.
        final int screenWidth = ScreenUtils.getAppScreenWidth();
        // 16:9 height for the screen width
        final RequestParameters requestParameters = buildRequestParameters()
                .setWidth(screenWidth)
                .setHeight((int) (screenWidth / 1.7777778f))
                .build();
        // The app id is read from the shared SDK configuration and set again on each load, just
        // before the request.
        baiduNativeManager.setAppSid(SdkManager.getSdkConfig().getDefaultString());
        // The anonymous listener reaches this loader's fields through the static helpers below,
        // passing BaiduFeedAd3.this.
        baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            // Landing-page close is only logged under positionId; no state changes.
            @Override
            public void onLpClosed() {
                final long startTime = System.currentTimeMillis();
                AppLogger.info(getSlotUrl(BaiduFeedAd3.this), StringDecoder.decode(""));
                final long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412831431L) {
                    System.out.println(elapsed + "");
                }
            }

            // A failed load joins the code and message into one error, reports it and then calls
            // loadNext; nativeResponse and adDisplay keep whatever they held before.
            @Override
            public void onNativeFail(int code, java.lang.String message, NativeResponse nativeResponse) {
                final long startTime = System.currentTimeMillis();
                final String error = code + StringDecoder.decode("") + message;
                AppLogger.error(getSlotKey(BaiduFeedAd3.this), StringDecoder.decode("") + error);
                notifyFailure(BaiduFeedAd3.this, error);
                closeAd(BaiduFeedAd3.this);
                final long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412831431L) {
                    System.out.println(elapsed + "");
                }
            }

            // Success path: keeps the response, reports its price, builds the renderer, preloads
            // video and tells the listener.
            @Override
            public void onNativeLoad(List<NativeResponse> arrNativeAd) {
                final long startTime = System.currentTimeMillis();
                AppLogger.info(getSlotName(BaiduFeedAd3.this), StringDecoder.decode(""));
                // A null or empty list counts as a load error and goes on to loadNext, and any
                // earlier response stays in place.
                if (arrNativeAd == null || arrNativeAd.size() == 0) {
                    final String error = StringDecoder.decode("");
                    reportLoadError(BaiduFeedAd3.this, error);
                    reloadAd(BaiduFeedAd3.this);
                    final long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1750412831431L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                // Only the first response is kept and any further entries are dropped; the helper
                // writes the field and its return value is assigned to the same field again.
                nativeResponse = setNativeResponse(BaiduFeedAd3.this, arrNativeAd.get(0));
                // Reports the response's PECPM and ECPM level to the bidding base before display
                // is prepared.
                reportPrice(getNativeResponse(BaiduFeedAd3.this).getPECPM(), getNativeResponse(BaiduFeedAd3.this).getECPMLevel());
                // Builds the renderer that onActivityShow later attaches and renders; the next
                // line casts the response to XAdNativeResponse, which throws ClassCastException if
                // the SDK returns another implementation.
                adDisplay = setAdDisplay(BaiduFeedAd3.this, new NativeAdRenderer(getContext(BaiduFeedAd3.this), getNativeResponse(BaiduFeedAd3.this), getAdCallbackRef(BaiduFeedAd3.this)));
                ((XAdNativeResponse) getNativeResponse(BaiduFeedAd3.this)).preloadVideoMaterial();
                // getAdCallback and getAdListener both return adListener, so this check only keeps
                // onAdLoaded from being called on null.
                if (getAdCallback(BaiduFeedAd3.this) != null) {
                    getAdListener(BaiduFeedAd3.this).onAdLoaded();
                }
                final long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412831431L) {
                    System.out.println(elapsed + "");
                }
            }

            // Handled like onNativeFail: the code and message become one error, which is reported
            // before loadNext is called.
            @Override
            public void onNoAd(int code, String message, NativeResponse nativeResponse) {
                final long startTime = System.currentTimeMillis();
                final String error = code + StringDecoder.decode("") + message;
                AppLogger.error(getSlotId(BaiduFeedAd3.this), StringDecoder.decode("") + error);
                reportNoAdError(BaiduFeedAd3.this, error);
                completeRequest(BaiduFeedAd3.this);
                final long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412831431L) {
                    System.out.println(elapsed + "");
                }
            }

            // Video download results are only logged; the loaded state and readiness do not
            // change.
            @Override
            public void onVideoDownloadFailed() {
                final long startTime = System.currentTimeMillis();
                AppLogger.info(getSlotPlacement(BaiduFeedAd3.this), StringDecoder.decode(""));
                final long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412831431L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                final long startTime = System.currentTimeMillis();
                AppLogger.info(getSlotTag(BaiduFeedAd3.this), StringDecoder.decode(""));
                final long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412831431L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831431L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * reloadAd, closeAd and completeRequest each just call loadNext on the given loader;
     * onNativeLoad uses reloadAd for an empty result.
     */
    public static void reloadAd(BaiduFeedAd3 baiduFeedAd3) {
        final long startTime = System.currentTimeMillis();
        baiduFeedAd3.loadNext();
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831431L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * getSlotId, getSlotTag, getSlotName, getSlotKey, getSlotPlacement and getSlotUrl all return
     * the same positionId; only the log call sites that use them differ.
     */
    public static String getSlotId(BaiduFeedAd3 baiduFeedAd3) {
        final long startTime = System.currentTimeMillis();
        final String slot = baiduFeedAd3.positionId;
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831432L) {
            System.out.println(elapsed + "");
        }
        return slot;
    }

    /**
     * getAdCallback, getAdListener and getAdCallbackRef all return the adListener field unchanged.
     */
    public static AdListener getAdCallback(BaiduFeedAd3 baiduFeedAd3) {
        final long startTime = System.currentTimeMillis();
        final AdListener listener = baiduFeedAd3.adListener;
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831432L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static String getSlotTag(BaiduFeedAd3 baiduFeedAd3) {
        final long startTime = System.currentTimeMillis();
        final String slot = baiduFeedAd3.positionId;
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831432L) {
            System.out.println(elapsed + "");
        }
        return slot;
    }

    public static String getSlotName(BaiduFeedAd3 baiduFeedAd3) {
        final long startTime = System.currentTimeMillis();
        final String slot = baiduFeedAd3.positionId;
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831431L) {
            System.out.println(elapsed + "");
        }
        return slot;
    }

    /**
     * reportLoadError, notifyFailure and reportNoAdError all pass the message unchanged to
     * notifyLoadError.
     */
    public static void reportLoadError(BaiduFeedAd3 baiduFeedAd3, String error) {
        final long startTime = System.currentTimeMillis();
        baiduFeedAd3.notifyLoadError(error);
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831431L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads the field that setNativeResponse writes; onNativeLoad calls it only after that write,
     * so it sees the new response.
     */
    public static NativeResponse getNativeResponse(BaiduFeedAd3 baiduFeedAd3) {
        final long startTime = System.currentTimeMillis();
        final NativeResponse response = baiduFeedAd3.nativeResponse;
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831432L) {
            System.out.println(elapsed + "");
        }
        return response;
    }

    public static String getSlotKey(BaiduFeedAd3 baiduFeedAd3) {
        final long startTime = System.currentTimeMillis();
        final String slot = baiduFeedAd3.positionId;
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831432L) {
            System.out.println(elapsed + "");
        }
        return slot;
    }

    public static void notifyFailure(BaiduFeedAd3 baiduFeedAd3, String error) {
        final long startTime = System.currentTimeMillis();
        baiduFeedAd3.notifyLoadError(error);
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831432L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Stores and returns the same value so the caller can use the write as an expression.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd3 baiduFeedAd3, NativeResponse nativeResponse) {
        final long startTime = System.currentTimeMillis();
        baiduFeedAd3.nativeResponse = nativeResponse;
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831431L) {
            System.out.println(elapsed + "");
        }
        return nativeResponse;
    }

    /**
     * Used by onNativeFail after the error has been reported.
     */
    public static void closeAd(BaiduFeedAd3 baiduFeedAd3) {
        final long startTime = System.currentTimeMillis();
        baiduFeedAd3.loadNext();
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831432L) {
            System.out.println(elapsed + "");
        }
    }

    public static void reportNoAdError(BaiduFeedAd3 baiduFeedAd3, String error) {
        final long startTime = System.currentTimeMillis();
        baiduFeedAd3.notifyLoadError(error);
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831432L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Supplies the context the renderer is built with.
     */
    public static Context getContext(BaiduFeedAd3 baiduFeedAd3) {
        final long startTime = System.currentTimeMillis();
        final Context adContext = baiduFeedAd3.context;
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831432L) {
            System.out.println(elapsed + "");
        }
        return adContext;
    }

    public static AdListener getAdListener(BaiduFeedAd3 baiduFeedAd3) {
        final long startTime = System.currentTimeMillis();
        final AdListener listener = baiduFeedAd3.adListener;
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831432L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static String getSlotPlacement(BaiduFeedAd3 baiduFeedAd3) {
        final long startTime = System.currentTimeMillis();
        final String slot = baiduFeedAd3.positionId;
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831432L) {
            System.out.println(elapsed + "");
        }
        return slot;
    }

    public static AdListener getAdCallbackRef(BaiduFeedAd3 baiduFeedAd3) {
        final long startTime = System.currentTimeMillis();
        final AdListener listener = baiduFeedAd3.adListener;
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831432L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Raw BaseAdView types here follow the same write-then-return pattern as setNativeResponse.
     */
    public static BaseAdView setAdDisplay(BaiduFeedAd3 baiduFeedAd3, BaseAdView adDisplay) {
        final long startTime = System.currentTimeMillis();
        baiduFeedAd3.adDisplay = adDisplay;
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831432L) {
            System.out.println(elapsed + "");
        }
        return adDisplay;
    }

    /**
     * Used by onNoAd after the error has been reported.
     */
    public static void completeRequest(BaiduFeedAd3 baiduFeedAd3) {
        final long startTime = System.currentTimeMillis();
        baiduFeedAd3.loadNext();
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831432L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Gives onLpClosed its log tag.
     */
    public static String getSlotUrl(BaiduFeedAd3 baiduFeedAd3) {
        final long startTime = System.currentTimeMillis();
        final String slot = baiduFeedAd3.positionId;
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831432L) {
            System.out.println(elapsed + "");
        }
        return slot;
    }

}
