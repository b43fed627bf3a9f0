/*
 * Loads a Baidu express (template) ad for a slot and later puts its view in the slot's container.
 * loadAd requests express ads and keeps the first. It reports that ad's price and wires click,
 * exposure, render and close to the slot's listener, then renders it. The slot hears onAdLoaded
 * only when rendering succeeds. An empty list, a load failure, no fill or a failed render records
 * the error and hands on to the next loader. onActivityShow needs both the container and an
 * available ad view, and replaces whatever the container held.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度横幅广告加载器：模板（Express）广告渲染成功即通知广告位，展示时把广告视图放进广告位的容器。
 */
public class BannerAdLoader extends BiddingAdLoader {
    /**
     * Built once in the constructor from the positionId the super constructor sets.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Kept from the last load and null before one; an empty or failed load leaves it unchanged.
     * getAdResponse returns it.
     */
    private ExpressResponse expressResponse;

    public BannerAdLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                          AdListener adListener, AdState2 adState, String slotId) {
        super(context, adRequest, positionConfigItem, adListener, adState, slotId);
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public void loadAd() {
        // The app sid is set from the SDK config before every request.
        nativeManager.setAppSid(SdkManager.getSdkConfig().getDefaultString());
        nativeManager.loadExpressAd(buildRequestParameters().build(), new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                // An empty list is treated like a failure: error recorded, next loader tried.
                if (list == null || list.isEmpty()) {
                    notifyLoadError(KeyedTextHelper.resolveText(""));
                    loadNext();
                    return;
                }
                // Only the first ad of the list is used.
                expressResponse = list.get(0);
                reportPrice(expressResponse.getPECPM(), expressResponse.getECPMLevel());
                // Both listeners are set before render() is called at the end, so the render
                // outcome and later clicks reach them.
                expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdClick() {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdExposed() {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    // A failed render counts as a failed load even though an ad came back, so the
                    // chain moves to the next loader.
                    @Override
                    public void onAdRenderFail(View view, String message, int code) {
                        notifyLoadError(code + KeyedTextHelper.resolveText("") + message);
                        loadNext();
                    }

                    // Success of the render, not of the load, is what tells the slot the ad is
                    // ready.
                    @Override
                    public void onAdRenderSuccess(View view, float width, float height) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });
                expressResponse.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                    @Override
                    public void onAdClose(ExpressResponse response) {
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }
                });
                // Starts rendering; its result comes back through the interaction listener above.
                expressResponse.render();
            }

            @Override
            public void onNativeFail(int code, String message, ExpressResponse response) {
                // The code and message are joined around KeyedTextHelper's resolved text, then
                // logged and recorded before the next loader is tried.
                String error = code + KeyedTextHelper.resolveText("") + message;
                AppLogger.error(logTag, error);
                notifyLoadError(error);
                loadNext();
            }

            @Override
            public void onNoAd(int code, String message, ExpressResponse response) {
                String error = code + KeyedTextHelper.resolveText("") + message;
                AppLogger.error(logTag, error);
                notifyLoadError(error);
                loadNext();
            }
        });
    }

    /** How the ad view fills the slot's container: full width, its own height. */
    public ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onActivityShow(Activity activity) {
        // Any of these ends in notifyError with -100, and nothing is shown: no state, no
        // container, no response, or a response that says its ad is no longer available.
        ViewGroup container = adState == null ? null : adState.getContainer();
        View adView = expressResponse == null || !expressResponse.isAdAvailable() ? null : expressResponse.getExpressAdView();
        if (container == null || adView == null) {
            notifyError(-100, KeyedTextHelper.resolveText(""));
            return;
        }
        // The activity is bound to the ad before its view goes into the container.
        expressResponse.bindInteractionActivity(activity);
        // Clearing first leaves this ad's view as the container's only child.
        container.removeAllViews();
        container.addView(adView, createLayoutParams());
    }

    @Override
    public Object getAdResponse() {
        return expressResponse;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }
}
