/*
 * Loads one Baidu feed ad for a slot and keeps it as a renderer view until the slot is shown.
 * loadAd asks BaiduNativeManager for feed ads, giving the slot container's width when it is known.
 * The first response is kept, its price is reported, and it is wrapped in a video or image
 * renderer, after which the listener hears onAdLoaded. An empty list, a failure or no fill records
 * the error and moves the chain on to its next loader. onActivityShow later gives a video renderer
 * the activity, sets the view's listener and renders it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度信息流广告加载器。
 */
public class BaiduFeedAdLoader extends BiddingAdLoader {
    /**
     * Built once per loader with the positionId the base class holds; loadAd sets the app sid on
     * it before each request.
     */
    private BaiduNativeManager baiduNativeManager;
    /**
     * The first ad of the last successful load, and null before one; getAdResponse and getAdObject
     * read it.
     */
    private NativeResponse nativeResponse;
    /** The native ad handed to the slot once loaded. */
    public BaseAdView<?> adView;

    public BaiduFeedAdLoader(Context context,
                          AdRequest2 adRequest,
                          PositionConfigBean.PositionConfigItem adConfig,
                          AdListener adListener,
                          AdState2 state, String slotCode) {
        super(context, adRequest, adConfig, adListener, state, slotCode);
        // positionId is set by the super constructor, so the manager can only be made after that
        // call.
        baiduNativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public void onActivityShow(final Activity activity) {
        // With nothing loaded, adView is null, so the listener step is skipped but renderAd is
        // still called with it.
        if (adView != null) {
            // Only the video renderer is handed the activity.
            if (adView instanceof NativeAdRenderer) {
                ((NativeAdRenderer) adView).attachActivity(activity);
            }
            // The view reports through an AdListenerGroup built around the slot's listener.
            adView.setAdListener(new AdListenerGroup(adListener, null) {
                @Override
                public void onAdReady() {
                    super.onAdReady();
                }
            });
        }
        renderAd(adView);
    }

    @Override
    public Object getAdResponse() {
        return nativeResponse;
    }

    @Override
    public boolean supportsBidding() {
        return super.supportsBidding();
    }

    @Override
    public Object getAdObject() throws Throwable {
        // Reads by reflection the field of the kept response that KeyedTextHelper's resolved text
        // names; it throws when that field cannot be read.
        return ReflectUtils
                .reflect(nativeResponse)
                .field(KeyedTextHelper.resolveText(""))
                .get();
    }

    @Override
    public void loadAd() {
        RequestParameters.Builder builder = buildRequestParameters();
        // A width of 0 covers no state, no container, or a container not yet laid out; in each of
        // these cases no width is set on the request.
        int width = 0;
        if (adState != null) {
            ViewGroup container = adState.getContainer();
            if (container != null) {
                width = container.getWidth();
            }
        }
        if (width > 0) {
            builder.setWidth(width);
        }
        // The app sid comes from the SDK config's default string.
        baiduNativeManager.setAppSid(SdkManager.getSdkConfig().getDefaultString());
        baiduNativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                // An empty answer counts as a load error: it is recorded, and the next loader in
                // the chain is tried.
                if (list == null || list.size() == 0) {
                    notifyLoadError(KeyedTextHelper.resolveText(""));
                    loadNext();
                    return;
                }

                // Only the first ad of the list is used; the rest are dropped.
                nativeResponse = list.get(0);

                // 收益回传
                reportPrice(nativeResponse.getPECPM(), nativeResponse.getECPMLevel());

                // The style type picks the renderer: 0x25 gets NativeAdRenderer, with its video
                // material preloaded through the XAdNativeResponse cast, and any other style gets
                // ImageAdRenderer.
                if (nativeResponse.getStyleType() == 0x25) {
                    AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                    // 视频
                    adView = new NativeAdRenderer(context, nativeResponse, adListener);
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                } else {
                    AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                    adView = new ImageAdRenderer(nativeResponse, adListener);
                }

                // onAdLoaded comes only after adView is set, so a later onActivityShow finds the
                // view.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message, NativeResponse nativeResponse) {
                // The code and message are joined around KeyedTextHelper's resolved text, logged,
                // and recorded before the chain moves on.
                String errorMsg = errorCode + KeyedTextHelper.resolveText("") + message;
                AppLogger.error(logTag, KeyedTextHelper.resolveText("") + errorMsg);
                notifyLoadError(errorMsg);
                loadNext();
            }

            @Override
            public void onNoAd(int errorCode, String message, NativeResponse nativeResponse) {
                // No fill is handled exactly like a load failure.
                String errorMsg = errorCode + KeyedTextHelper.resolveText("") + message;
                AppLogger.error(logTag, KeyedTextHelper.resolveText("") + errorMsg);
                notifyLoadError(errorMsg);
                loadNext();
            }

            // The landing page closing and the video download results are only logged; they change
            // no state.
            @Override
            public void onLpClosed() {
                AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
            }
        });
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }
}
