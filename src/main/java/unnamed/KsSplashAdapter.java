/*
 * Loads a Kuaishou splash-screen ad once the SDK is ready and keeps the returned ad object. When
 * the hosting activity shows, it attaches the ad's view to the container held by the ad state. A
 * load failure, whether an SDK error callback or a null ad, reports an error and hands over to
 * loadNext. On success the media extra info is parsed for bidding before the listener hears
 * onAdLoaded. Show-time SDK callbacks are mapped to the listener's showed, clicked and closed
 * events, and loadAdInfo reads the first ad info out of the loaded ad by reflection.
 */
package unnamed;

import com.talratra.guang.adcore.global.AdSourceType;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * 快手开屏广告
 */
public class KsSplashAdapter extends KuaiShouRewardBidAd {

    /**
     * Set only by a successful load callback; onActivityShow, showSplashView and loadAdInfo all
     * read it.
     */
    private KsSplashScreenAd splashAd;

    public KsSplashAdapter(Context ctx, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdState2 adState, String adTagID) {
        super(ctx, adRequest, positionConfig, adListener, adState, adTagID);
    }

    @Override
    public void loadAd() {
        // Defers the request through runWhenSdkReady, so the load manager is reached only once the
        // base class considers the SDK ready.
        runWhenSdkReady(() -> {
            loadSplashAd();
        });
    }

    @Override
    public boolean checkLoadable() {
        // Reports this source as loadable unconditionally, with no checks before loadAd runs.
        return true;
    }

    private void loadSplashAd() {
        KsAdSDK.getLoadManager().loadSplashScreenAd(buildScene().build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                AppLogger.error(requestTag, KeyedTextHelper.resolveText("") + code + KeyedTextHelper.resolveText("") + msg);
                notifyLoadError(code + KeyedTextHelper.resolveText("") + msg);
                // After reporting the error, falls through to loadNext so the request continues
                // with the next source instead of stalling here.
                loadNext();
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                AppLogger.info(requestTag, KeyedTextHelper.resolveText("") + ksSplashScreenAd);
                // A null ad is handled the same way as an SDK error: report it, then continue with
                // loadNext.
                if (ksSplashScreenAd == null) {
                    notifyLoadError(KeyedTextHelper.resolveText(""));
                    loadNext();
                    return;
                }
                splashAd = ksSplashScreenAd;

                // Extras are parsed before onAdLoaded fires, so whatever parseBidExtras records is
                // already in place when the listener reacts.
                parseBidExtras(splashAd.getMediaExtraInfo());

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void onActivityShow(Activity activity) {
        // Shows nothing unless a loaded ad, an ad state and its container all exist; otherwise the
        // call is silently ignored.
        if (splashAd != null && adState != null && adState.getContainer() != null) {
            AppLogger.debug(requestTag, KeyedTextHelper.resolveText("") + winPrice);
            showSplashView(activity, adState.getContainer());
        }
    }

    /**
     * 显示视图
     *
     * @param activity      活动
     * @param parentLayout 父级布局
     */
    private void showSplashView(Activity activity, ViewGroup parentLayout) {
        // The interaction listener translates SDK show events into adListener calls; show errors
        // are only logged, and the download-dialog callbacks do nothing.
        View splashAdView = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowError(int code, String extra) {
                AppLogger.info(requestTag, KeyedTextHelper.resolveText("") + code + KeyedTextHelper.resolveText("") + extra);
            }

            // Both a skip and a natural end of display report onAdClosed to the listener.
            @Override
            public void onSkippedAd() {
                AppLogger.info(requestTag, KeyedTextHelper.resolveText(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdShowEnd() {
                AppLogger.info(requestTag, KeyedTextHelper.resolveText(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdShowStart() {
                AppLogger.info(requestTag, KeyedTextHelper.resolveText(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdClicked() {
                AppLogger.info(requestTag, KeyedTextHelper.resolveText(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });
        // The view is added to the container only when the SDK returns one; a null view leaves the
        // container unchanged.
        if (splashAdView != null) {
            parentLayout.addView(splashAdView);
        }
    }

    @Override
    public Object loadAdInfo() throws Throwable {
        // Reads a field from the SDK ad object by reflection and casts it to AdTemplate; any
        // reflection failure propagates through throws Throwable.
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(splashAd).field(KeyedTextHelper.resolveText("")).get();

        AdInfo adInfo = null;

        if (adTemplate != null) {
            List<AdInfo> adInfoList = adTemplate.adInfoList;
            // Only the first entry is returned; an empty list or a missing template yields null.
            if (adInfoList.size() > 0) {
                adInfo = adInfoList.get(0);
            }
        }
        return adInfo;
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Identifies this adapter to the ad core as a splash source.
        return AdSourceType.SPLASH;
    }
}
