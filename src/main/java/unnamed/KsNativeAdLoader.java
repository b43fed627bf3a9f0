/*
 * Loads a single native feed ad from the KsAdSDK for one ad position and later shows it in that
 * position's container. loadAd waits on runWhenSdkReady and then asks the SDK load manager for
 * native ads. A successful result is stored, its media extra info goes to parseBidExtras, it is
 * wrapped as the presenter, and the listener is told onAdLoaded. A failed or empty result calls
 * loadNext and then notifyLoadError. show renders the stored presenter through the template that
 * the slot's ad data builds.
 */
package unnamed;

import android.view.ViewGroup;

import com.talratra.guang.adcore.global.AdSourceType;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * 快手信息流广告加载
 */
public class KsNativeAdLoader extends KuaiShouRewardBidAd {
    /** The native ad handed to the position once loaded. */
    public BaseAdView<?> presenter;


    private KsNativeAd nativeAd;

    public KsNativeAdLoader(Context context, AdRequest2 slot, PositionConfigBean.PositionConfigItem item, AdListener config, AdState2 adCallback, String adId) {
        super(context, slot, item, config, adCallback, adId);
    }

    /**
     * The static helpers below are what the anonymous SDK listener in loadNativeAd2 calls;
     * reportError and setLoadError both reach notifyLoadError, and onNoAdLoaded and clearState
     * both reach loadNext.
     */
    public static void reportError(KsNativeAdLoader loader, String message) {
        loader.notifyLoadError(message);
    }

    /**
     * getAdConfig, getAdListener and getAdCallback all return the same adListener field.
     */
    public static AdListener getAdConfig(KsNativeAdLoader loader) {
        return loader.adListener;
    }

    public static void onNoAdLoaded(KsNativeAdLoader loader) {
        loader.loadNext();
    }

    public static AdListener getAdListener(KsNativeAdLoader loader) {
        return loader.adListener;
    }

    public static void setLoadError(KsNativeAdLoader loader, String message) {
        loader.notifyLoadError(message);
    }

    public static KsNativeAd setNativeAd(KsNativeAdLoader loader, KsNativeAd ad) {
        loader.nativeAd = ad;
        return ad;
    }

    public static AdListener getAdCallback(KsNativeAdLoader loader) {
        return loader.adListener;
    }

    public static String getAdId(KsNativeAdLoader loader) {
        return loader.positionId;
    }

    public static BaseAdView<?> setPresenter(KsNativeAdLoader loader, BaseAdView<?> presenter) {
        loader.presenter = presenter;
        return presenter;
    }

    public static KsNativeAd getNativeAd(KsNativeAdLoader loader) {
        return loader.nativeAd;
    }

    public static void clearState(KsNativeAdLoader loader) {
        loader.loadNext();
    }

    /**
     * Always true, so this loader never refuses a load request at this check.
     */
    @Override
    public boolean checkLoadable() {
        return true;
    }

    /**
     * 显示广告
     *
     * @param activity 上下文，必须是 activity
     */
    @Override
    public void show(Activity activity) {
        AppLogger.debug(positionId, KeyedTextHelper.resolveText("") + logTag);
        // Does nothing visible unless a load has already set the presenter and the slot state has
        // ad data and a container.
        renderAd();
    }

    @Override
    public void loadAd() {
        // The SDK request is not made here; it runs only when runWhenSdkReady invokes
        // loadNativeAd2.
        runWhenSdkReady(this::loadNativeAd2);
    }

    // 加载快手信息流广告，取第一条作为结果
    private void loadNativeAd2() {
        KsAdSDK.getLoadManager().loadNativeAd(buildScene().build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                AppLogger.info(getAdId(KsNativeAdLoader.this), KeyedTextHelper.resolveText(""));
                // On error, loadNext runs before the failure is reported, and the report joins the
                // SDK error code and message into one text.
                clearState(KsNativeAdLoader.this);
                reportError(KsNativeAdLoader.this, errorCode + KeyedTextHelper.resolveText("") + errorMsg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                // A null list, an empty list and a null first element all count as no fill; only
                // the first ad is ever used, and any others are dropped.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    onNoAdLoaded(KsNativeAdLoader.this);
                    setLoadError(KsNativeAdLoader.this, KeyedTextHelper.resolveText(""));
                } else {
                    setNativeAd(KsNativeAdLoader.this, list.get(0));
                    // Must follow setNativeAd, because getNativeAd reads back the field that line
                    // just set.
                    parseBidExtras(getNativeAd(KsNativeAdLoader.this).getMediaExtraInfo());
                    // The presenter is set before onAdLoaded fires, so a show triggered by that
                    // callback finds it in renderAd.
                    setPresenter(KsNativeAdLoader.this, new NativeAdWrapper(getNativeAd(KsNativeAdLoader.this), getAdConfig(KsNativeAdLoader.this)));

                    // The null check and the call go through different helpers, but both return
                    // the same adListener.
                    if (getAdCallback(KsNativeAdLoader.this) != null) {
                        getAdListener(KsNativeAdLoader.this).onAdLoaded();
                    }
                }
            }
        });
    }

    @Override
    public Object loadAdInfo() throws Throwable {
        // Reads a field from the loaded SDK ad by reflection and casts it to AdInfo; any
        // reflection failure propagates, as the method is declared to throw.
        return (AdInfo) ReflectUtils.reflect(nativeAd).field(KeyedTextHelper.resolveText("")).get();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    /** Shows the loaded native ad in the slot's container, in the template the slot makes for it. */
    private void renderAd() {
        if (presenter == null || adState == null || adState.getAdData() == null || adState.getContainer() == null) {
            return;
        }
        ViewGroup container = adState.getContainer();
        // The slot's ad data chooses the template for this ad type; a null template means nothing
        // is added.
        AdResponse template = adState.getAdData().createAdView(getAdType(), context, container, presenter);
        if (template != null) {
            template.setNativeDate(presenter);
            // The container is cleared first, so it holds only this ad's root view after the add.
            container.removeAllViews();
            container.addView(template.getRootView());
        }
    }
}
