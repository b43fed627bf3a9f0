/*
 * Loads one full-screen video ad through KsAdSDK once the SDK is ready, keeps the first ad
 * returned, and later shows it in portrait on a given activity. The load callback stores the ad in
 * a shared field, parses its bid extras and notifies the listener, while a failed or empty load
 * reports an error and calls loadNext. Showing attaches an interaction listener that maps SDK
 * playback events onto the host listener callbacks. loadAdInfo reads the stored ad's internal
 * template by reflection, so it depends on a prior successful load.
 */
package unnamed;

import com.talratra.guang.adcore.global.AdSourceType;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

public class FullScreenVideoAdProvider extends KuaiShouRewardBidAd {
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;
    /**
     * Set only by a successful load callback and read by onActivityShow and loadAdInfo; it stays
     * null until then.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;
    public FullScreenVideoAdProvider(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem configItem,
                                     AdListener listener, AdState2 adState, String positionTag) {
        super(context, request, configItem, listener, adState, positionTag);
    }

    @Override
    public boolean checkLoadable() {
        // Always reports loadable; no condition is checked here.
        return true;
    }

    @Override
    public void onActivityShow(Activity activity) {
        // Nothing is shown if no ad has loaded, the SDK reports the ad as no longer enabled, or no
        // activity is given.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {
            // Forces portrait playback.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + getLoadedCount());
            // A new interaction listener is set on each show call.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                    if (adListener != null) {
                        // Closing the page grants the reward first and then reports the close,
                        // whether the video was skipped or played to the end.
                        adListener.onAdReward();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                    if (adListener != null) {
                        adListener.onAdPlayEnd();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    AppLogger.info(logTag, KeyedTextHelper.resolveText("") + code + KeyedTextHelper.resolveText("") + extra);
                }

                @Override
                public void onVideoPlayStart() {
                    AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                    if (adListener != null) {
                        // Playback start is what counts as the ad being shown.
                        adListener.onAdShowed();
                    }
                }
            });
            fullScreenVideoAd.showFullScreenVideoAd(activity, config);
        }
    }

    @Override
    public void loadAd() {
        // Defers the request until the SDK is ready, using the base class helper.
        runWhenSdkReady(this::requestFullScreenAd);
    }

    @Override
    public boolean isReady() {
        // Always true, whether or not an ad has been loaded.
        return true;
    }

    @Override
    public Object loadAdInfo() throws Throwable {
        // 通过反射读取 SDK 内部的广告模板
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(fullScreenVideoAd)
                .field(KeyedTextHelper.resolveText("")).get();

        AdInfo adInfo = null;
        // Returns null when the template is missing or its ad info list is empty; otherwise the
        // first entry.
        if (adTemplate != null && adTemplate.adInfoList.size()>0){
            adInfo = adTemplate.adInfoList.get(0);
        }
        return adInfo;
    }

    /**
     * Walks from the given class up through its superclasses and returns the first declared field
     * with that name, so fields declared in parent classes are found too.
     */
    private Field findDeclaredField(Class< ?> clazz, String fieldName) throws Throwable {
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                return field;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException(KeyedTextHelper.resolveText("") + fieldName
                + KeyedTextHelper.resolveText("") + clazz.getName());
    }

    private void requestFullScreenAd() {
        //加载广告
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AppLogger.error(logTag, KeyedTextHelper.resolveText("") + code
                        + KeyedTextHelper.resolveText("") + msg);
                notifyLoadError(code+ KeyedTextHelper.resolveText("")+msg);
                // Reports the failure and then calls loadNext.
                loadNext();
            }

            // Left empty; the ad is taken from onFullScreenVideoAdLoad instead.
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> adList) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                AppLogger.error(logTag, KeyedTextHelper.resolveText(""));
                // Only the first ad is kept; a null list, an empty list or a null first entry
                // counts as a failed load.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    fullScreenVideoAd = adList.get(0);
                    // Bid extras are parsed from the ad's media extra info before the listener
                    // hears of the load.
                    parseBidExtras(fullScreenVideoAd.getMediaExtraInfo());
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    notifyLoadError(KeyedTextHelper.resolveText(""));
                    loadNext();
                }
            }
        });
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Identifies this provider as the full-screen video source type.
        return AdSourceType.FULL_VIDEO;
    }
}
