/*
 * Loads one Baidu self-rendered feed ad for a slot, reports its price, and wraps it by style type:
 * the video renderer, with its video preloaded, or the image renderer. An empty result, a failure
 * or a no-ad reply reports the error and moves on with loadNext. When the slot is shown,
 * onActivityShow binds the activity for video ads and then renders the wrapped ad, so a successful
 * load must come first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度自渲染信息流广告加载器：视频素材交给 {@link NativeAdRenderer}，图文交给 {@link ImageAdRenderer}，展示时放进广告位的模板。
 */
public class NativeAdLoader extends BiddingAdLoader {
    /**
     * A response whose style type equals this goes to the video renderer; any other style goes to
     * the image renderer.
     */
    private static final int STYLE_VIDEO = 37;

    private final BaiduNativeManager nativeManager;
    private NativeResponse nativeResponse;
    /** The native ad handed to the slot once loaded. */
    public BaseAdView<?> nativeAd;

    public NativeAdLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                          AdListener adListener, AdState2 adState, String slotId) {
        super(context, adRequest, positionConfigItem, adListener, adState, slotId);
        // positionId comes from the base loader, so the manager requests ads for this slot's
        // position.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public void loadAd() {
        nativeManager.setAppSid(SdkManager.getSdkConfig().getDefaultString());
        nativeManager.loadFeedAd(buildRequestParameters().build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list == null || list.isEmpty()) {
                    notifyLoadError(KeyedTextHelper.resolveText(""));
                    loadNext();
                    return;
                }
                // Only the first response of the list is used.
                nativeResponse = list.get(0);
                // The price is reported before the renderer is built and before the listener hears
                // of the load.
                reportPrice(nativeResponse.getPECPM(), nativeResponse.getECPMLevel());
                if (nativeResponse.getStyleType() == STYLE_VIDEO) {
                    nativeAd = new NativeAdRenderer(context, nativeResponse, adListener);
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                } else {
                    nativeAd = new ImageAdRenderer(nativeResponse, adListener);
                }
                // onAdLoaded is called only after nativeAd is set, so a show that follows has an
                // ad to render.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int code, String message, NativeResponse response) {
                // The code and message are joined into one error text, which is logged and
                // reported before the next source is tried.
                String error = code + KeyedTextHelper.resolveText("") + message;
                AppLogger.error(logTag, error);
                notifyLoadError(error);
                loadNext();
            }

            @Override
            public void onNoAd(int code, String message, NativeResponse response) {
                String error = code + KeyedTextHelper.resolveText("") + message;
                AppLogger.error(logTag, error);
                notifyLoadError(error);
                loadNext();
            }
        });
    }

    @Override
    public void onActivityShow(Activity activity) {
        // Only the video renderer needs the activity, and it is bound before rendering.
        if (nativeAd instanceof NativeAdRenderer) {
            ((NativeAdRenderer) nativeAd).attachActivity(activity);
        }
        renderAd(nativeAd);
    }

    @Override
    public Object getAdResponse() {
        // This stays null until a load has succeeded.
        return nativeResponse;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }
}
