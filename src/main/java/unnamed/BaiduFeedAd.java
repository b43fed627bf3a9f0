/*
 * Loads one Baidu feed ad for a bidding slot and prepares it for display. The constructor builds a
 * BaiduNativeManager for the inherited positionId, and loadAd sends the request; the SDK answers
 * later through the anonymous listener. On success the listener keeps the first NativeResponse,
 * reports its price and wraps it in a renderer stored in adContainer. On a failure, on no fill or
 * on an empty list it reports an error and calls loadNext. onActivityShow relies on that earlier
 * load, because it reads adContainer to attach the activity, set the listener and render.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * State flows one way: the SDK callbacks write nativeResponse and adContainer, and the show and
 * accessor methods read them. The anonymous listener reaches the fields and inherited members
 * through the static helpers, which take the instance as an explicit argument.
 */
public class BaiduFeedAd extends BiddingAdLoader {

    /**
     * Created once in the constructor for positionId and reused by every loadAd call.
     */
    private BaiduNativeManager nativeManager;
    /**
     * First ad of the latest successful load, and null before one arrives. onNativeFail, onNoAd
     * and the empty-list path leave it unchanged.
     */
    private NativeResponse nativeResponse;
    /** The native ad handed to the slot once loaded. */
    public BaseAdView<?> adContainer;

    /**
     * The superclass constructor runs first, so positionId is already set when the manager is
     * built from it here.
     */
    public BaiduFeedAd(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem item, AdListener listener, AdState2 state, String slotId2) {
        super(context, request, item, listener, state, slotId2);
        nativeManager = new BaiduNativeManager( context, positionId );
    }

    @Override
    public void loadAd() {
        long s = System.currentTimeMillis();
        // buildRequestParameters comes from the superclass, and build() turns its builder into the
        // parameters sent with this request.
        RequestParameters requestParameters = buildRequestParameters().build();
        // The app sid is read from the SDK config on each load, so a changed config takes effect
        // on the next request.
        nativeManager.setAppSid(SdkManager.getSdkConfig().getDefaultString());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                long s = System.currentTimeMillis();
                AppLogger.info(getSlotIdName(BaiduFeedAd.this), unnamed.KeyedTextHelper.resolveText(""));
                long e = System.currentTimeMillis();
                if ((e - s) > 1750412831421L) {
                    System.out.println(e - s + "");
                }
            }

            @Override
            public void onNativeFail(int i, String s, NativeResponse nativeResponse) {
                long s2 = System.currentTimeMillis();
                // The message joins the error code, the resolved text and the SDK message. For
                // example, code 3 with message "timeout" gives "3", then that text, then
                // "timeout".
                String slotId2 = i + unnamed.KeyedTextHelper.resolveText("") + s;
                AppLogger.error(getSlotIdLabel(BaiduFeedAd.this), unnamed.KeyedTextHelper.resolveText("") + slotId2);
                logLoadError(BaiduFeedAd.this, slotId2);
                retryLoad(BaiduFeedAd.this);
                long e = System.currentTimeMillis();
                if ((e - s2) > 1750412831421L) {
                    System.out.println(e - s2 + "");
                }
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                long s = System.currentTimeMillis();
                AppLogger.info(getSlotId(BaiduFeedAd.this), unnamed.KeyedTextHelper.resolveText(""));
                // A null or empty list counts as a failure. The error is reported and loadNext is
                // called, and the method returns before nativeResponse or adContainer is touched.
                if (list == null || list.size() == 0) {
                    recordLoadError(BaiduFeedAd.this, unnamed.KeyedTextHelper.resolveText(""));
                    handleEmptyLoad(BaiduFeedAd.this);
                    long e = System.currentTimeMillis();
                    if ((e - s) > 1750412831421L) {
                        System.out.println(e - s + "");
                    }
                    return;
                }
                // Only the first response is used; any further ads in the list are dropped.
                setNativeResponse(BaiduFeedAd.this, list.get(0));
                // The price is reported before a renderer is chosen, taken from the stored
                // response's PECPM and ECPM level.
                reportPrice(getNativeResponse(BaiduFeedAd.this).getPECPM(), getNativeResponse(BaiduFeedAd.this).getECPMLevel());
                // style type 37 carries video material, preloaded below
                if (getNativeResponse(BaiduFeedAd.this).getStyleType() == 37) {
                    AppLogger.info(getSlotIdTag(BaiduFeedAd.this), unnamed.KeyedTextHelper.resolveText(""));
                    // The video path is the only one that gives the renderer the context, along
                    // with the response and listener. Afterwards the response is cast to
                    // XAdNativeResponse for the preload call.
                    replaceAdContainer(BaiduFeedAd.this, new NativeAdRenderer(getContext(BaiduFeedAd.this), getNativeResponse(BaiduFeedAd.this), fetchAdConfig(BaiduFeedAd.this)));
                    ((XAdNativeResponse) getNativeResponse(BaiduFeedAd.this)).preloadVideoMaterial();
                } else {
                    AppLogger.info(getSlotIdKey(BaiduFeedAd.this), unnamed.KeyedTextHelper.resolveText(""));
                    // Every other style type gets an ImageAdRenderer, built from just the response
                    // and the listener.
                    setAdContainer(BaiduFeedAd.this, new ImageAdRenderer(getNativeResponse(BaiduFeedAd.this), readAdConfig(BaiduFeedAd.this)));
                }
                // onAdLoaded comes after adContainer is assigned, so the container already holds
                // the new renderer when the listener is told. With no listener, the load completes
                // with no notice.
                if (peekAdConfig(BaiduFeedAd.this) != null) {
                    getAdConfig(BaiduFeedAd.this).onAdLoaded();
                }
                long e = System.currentTimeMillis();
                if ((e - s) > 1750412831421L) {
                    System.out.println(e - s + "");
                }
            }

            @Override
            public void onNoAd(int i, String s, NativeResponse nativeResponse) {
                long s2 = System.currentTimeMillis();
                String slotId2 = i + unnamed.KeyedTextHelper.resolveText("") + s;
                AppLogger.error(getSlotIdText(BaiduFeedAd.this), unnamed.KeyedTextHelper.resolveText("") + slotId2);
                logNoAdError(BaiduFeedAd.this, slotId2);
                startLoad(BaiduFeedAd.this);
                long e = System.currentTimeMillis();
                if ((e - s2) > 1750412831421L) {
                    System.out.println(e - s2 + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long s = System.currentTimeMillis();
                AppLogger.info(getSlotIdValue(BaiduFeedAd.this), unnamed.KeyedTextHelper.resolveText(""));
                long e = System.currentTimeMillis();
                if ((e - s) > 1750412831421L) {
                    System.out.println(e - s + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long s = System.currentTimeMillis();
                AppLogger.info(getSlotIdForVideo(BaiduFeedAd.this), unnamed.KeyedTextHelper.resolveText(""));
                long e = System.currentTimeMillis();
                if ((e - s) > 1750412831421L) {
                    System.out.println(e - s + "");
                }
            }
        });
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
    }

    /**
     * Returns the inherited adListener unchanged, just as getAdConfig, readAdConfig and
     * fetchAdConfig do; the four differ only in name.
     */
    public static AdListener peekAdConfig(BaiduFeedAd feedAd) {
        long s = System.currentTimeMillis();
        AdListener result = feedAd.adListener;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }

    /**
     * Called only after peekAdConfig has returned non-null, so onAdLoaded is never called on a
     * null listener.
     */
    public static AdListener getAdConfig(BaiduFeedAd feedAd) {
        long s = System.currentTimeMillis();
        AdListener result = feedAd.adListener;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }

    /**
     * Delegates to loadNext after no fill. retryLoad and handleEmptyLoad do the same after a
     * failure and after an empty list.
     */
    public static void startLoad(BaiduFeedAd feedAd) {
        long s = System.currentTimeMillis();
        feedAd.loadNext();
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
    }

    /**
     * Stores the response and returns the same reference; onNativeLoad ignores the return value.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd feedAd, NativeResponse response) {
        long s = System.currentTimeMillis();
        feedAd.nativeResponse = response;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return response;
    }

    public static void retryLoad(BaiduFeedAd feedAd) {
        long s = System.currentTimeMillis();
        feedAd.loadNext();
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
    }

    /**
     * Overwrites any earlier container and returns the new one. replaceAdContainer does the same
     * and is used on the video path.
     */
    public static BaseAdView setAdContainer(BaiduFeedAd feedAd, BaseAdView container) {
        long s = System.currentTimeMillis();
        feedAd.adContainer = container;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return container;
    }

    /**
     * Every getSlotId variant returns positionId, which the callbacks pass as the first argument
     * to AppLogger.
     */
    public static String getSlotId(BaiduFeedAd feedAd) {
        long s = System.currentTimeMillis();
        String result = feedAd.positionId;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }

    /**
     * Returns the inherited context, which only the NativeAdRenderer path uses.
     */
    public static Context getContext(BaiduFeedAd feedAd) {
        long s = System.currentTimeMillis();
        Context result = feedAd.context;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }

    /**
     * recordLoadError, logLoadError and logNoAdError all forward to notifyLoadError. This one
     * serves the empty-list case.
     */
    public static void recordLoadError(BaiduFeedAd feedAd, String message) {
        long s = System.currentTimeMillis();
        feedAd.notifyLoadError(message);
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
    }

    public static String getSlotIdForVideo(BaiduFeedAd feedAd) {
        long s = System.currentTimeMillis();
        String result = feedAd.positionId;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }

    public static BaseAdView replaceAdContainer(BaiduFeedAd feedAd, BaseAdView container) {
        long s = System.currentTimeMillis();
        feedAd.adContainer = container;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return container;
    }

    /**
     * Supplies the listener given to ImageAdRenderer.
     */
    public static AdListener readAdConfig(BaiduFeedAd feedAd) {
        long s = System.currentTimeMillis();
        AdListener result = feedAd.adListener;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }

    /**
     * Called after the empty-list error has been reported, so the error is recorded before the
     * next load starts.
     */
    public static void handleEmptyLoad(BaiduFeedAd feedAd) {
        long s = System.currentTimeMillis();
        feedAd.loadNext();
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
    }

    public static String getSlotIdLabel(BaiduFeedAd feedAd) {
        long s = System.currentTimeMillis();
        String result = feedAd.positionId;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }

    /**
     * Supplies the listener given to NativeAdRenderer. It may be null, a case the check in
     * onNativeLoad allows for.
     */
    public static AdListener fetchAdConfig(BaiduFeedAd feedAd) {
        long s = System.currentTimeMillis();
        AdListener result = feedAd.adListener;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }

    public static String getSlotIdName(BaiduFeedAd feedAd) {
        long s = System.currentTimeMillis();
        String result = feedAd.positionId;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }

    public static String getSlotIdKey(BaiduFeedAd feedAd) {
        long s = System.currentTimeMillis();
        String result = feedAd.positionId;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }

    public static String getSlotIdTag(BaiduFeedAd feedAd) {
        long s = System.currentTimeMillis();
        String result = feedAd.positionId;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }

    public static String getSlotIdText(BaiduFeedAd feedAd) {
        long s = System.currentTimeMillis();
        String result = feedAd.positionId;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }

    /**
     * onNativeLoad reads this several times right after setNativeResponse, so each read there sees
     * the first ad of the current list.
     */
    public static NativeResponse getNativeResponse(BaiduFeedAd feedAd) {
        long s = System.currentTimeMillis();
        NativeResponse result = feedAd.nativeResponse;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }

    public static String getSlotIdValue(BaiduFeedAd feedAd) {
        long s = System.currentTimeMillis();
        String result = feedAd.positionId;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }

    /**
     * Reports a failed request through notifyLoadError before onNativeFail calls retryLoad.
     */
    public static void logLoadError(BaiduFeedAd feedAd, String message) {
        long s = System.currentTimeMillis();
        feedAd.notifyLoadError(message);
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
    }

    /**
     * Reports a no-fill result through notifyLoadError before onNoAd calls startLoad.
     */
    public static void logNoAdError(BaiduFeedAd feedAd, String message) {
        long s = System.currentTimeMillis();
        feedAd.notifyLoadError(message);
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long s = System.currentTimeMillis();
        AdSourceType result = AdSourceType.FEED;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }

    @Override
    public Object getAdResponse() {
        long s = System.currentTimeMillis();
        Object result = nativeResponse;
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }

    @Override
    public boolean supportsBidding() {
        long s = System.currentTimeMillis();
        boolean result = super.supportsBidding();
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }

    @Override
    public void onActivityShow(Activity activity) {
        long s = System.currentTimeMillis();
        // Only a NativeAdRenderer receives the activity; image renderers skip that step but still
        // get the new listener.
        if (adContainer != null) {
            if (adContainer instanceof NativeAdRenderer) {
                ((NativeAdRenderer) adContainer).attachActivity(activity);
            }
            // Sets an AdListenerGroup built around adListener as the container's listener.
            adContainer.setAdListener(new AdListenerGroup(adListener, null) {
                @Override
                public void onAdReady() {
                    long s = System.currentTimeMillis();
                    super.onAdReady();
                    long e = System.currentTimeMillis();
                    if ((e - s) > 1750412831422L) {
                        System.out.println(e - s + "");
                    }
                }
            });
        }
        // loadState is set to 2 and renderAd is called even when adContainer is null, which is the
        // case when no load has succeeded.
        loadState = 2;
        renderAd(adContainer);
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
    }

    @Override
    public Object getAdObject() throws Throwable {
        long s = System.currentTimeMillis();
        Object result = ReflectUtils.reflect(nativeResponse).field(unnamed.KeyedTextHelper.resolveText("")).get();
        long e = System.currentTimeMillis();
        if ((e - s) > 1750412831422L) {
            System.out.println(e - s + "");
        }
        return result;
    }
}
