/*
 * Loads one full-screen video ad through the KsAdSDK load manager once the SDK is ready, keeps the
 * first ad returned, and passes its bid extras and eCPM to the parent bidding class. loadAd must
 * complete before onActivityShow, because showing needs the stored ad to be non-null and enabled.
 * A failed or empty load reports an error through notifyLoadError and then calls loadNext. At show
 * time, the SDK's interaction callbacks are relayed to the shared adListener. loadAdInfo reads the
 * stored ad's template by reflection.
 */
package unnamed;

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
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手全屏视频广告
 */
public class KsFullScreenVideoAdapter extends KuaiShouRewardBidAd {

    /**
     * Assigned only by a successful load. Both the show path and loadAdInfo read it, so it stays
     * null until a load succeeds.
     */
    private KsFullScreenVideoAd fullScreenAd;

    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public KsFullScreenVideoAdapter(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem item, AdListener listener, AdState2 state, String key) {
        super(context, request, item, listener, state, key);
    }

    private void loadFullScreenAd() {
        // The request is built from the scene that the parent's buildScene supplies. Both outcomes
        // are handled asynchronously in the listener below.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AppLogger.error(positionId, KeyedTextHelper.resolveText("") + code + KeyedTextHelper.resolveText("") + msg);
                notifyLoadError(code + KeyedTextHelper.resolveText("") + msg);
                // Each SDK error is reported first and then followed by loadNext, so one failure
                // leads to exactly one loadNext call.
                loadNext();
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> adList) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                AppLogger.error(positionId, KeyedTextHelper.resolveText(""));
                // Only the first ad is used. A null list, an empty list or a null first element is
                // treated the same as a load failure.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    fullScreenAd = adList.get(0);
                    // Bid extras and the eCPM are stored before onAdLoaded fires, so the listener
                    // runs after they are set.
                    parseBidExtras(fullScreenAd.getMediaExtraInfo());
                    if (fullScreenAd.getECPM() > 0) {
                        // The SDK value is divided by 100.0, so 1500 becomes 15.0. A zero or
                        // negative eCPM leaves the previous value unchanged.
                        updateEcpm(fullScreenAd.getECPM() / 100.0);
                    }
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
    public boolean checkLoadable() {
        return true;
    }

    @Override
    public void onActivityShow(Activity activityContext) {
        // Nothing is shown and no callback fires if no ad was loaded, the ad is no longer enabled,
        // or the activity is null.
        if (fullScreenAd != null && fullScreenAd.isAdEnable()) {
            if (activityContext != null) {
                fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        AppLogger.info(positionId, KeyedTextHelper.resolveText(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        AppLogger.info(positionId, KeyedTextHelper.resolveText(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        AppLogger.info(positionId, KeyedTextHelper.resolveText(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        AppLogger.info(positionId, KeyedTextHelper.resolveText(""));
                        if (adListener != null) {
                            adListener.onAdPlayEnd();
                        }
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        // Playback errors are only logged and are not forwarded to adListener.
                        AppLogger.info(positionId, KeyedTextHelper.resolveText("") + code + KeyedTextHelper.resolveText("") + extra);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        AppLogger.info(positionId, KeyedTextHelper.resolveText(""));
                        if (adListener != null) {
                            adListener.onAdPlayStart();
                        }
                    }
                });

                KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                        .showLandscape(false) // 是否支持横屏展示
                        .build();

                // 非 0 时覆盖声音设置，1 为静音
                if (positionConfigItem.getMuted() != 0) {
                    // muted 1 turns the sound off and any other nonzero value, such as 2, turns it
                    // on. Zero skips this call and keeps the SDK's default.
                    playConfig.setVideoSoundEnable(positionConfigItem.getMuted() != 1);
                }
                AppLogger.debug(positionId, KeyedTextHelper.resolveText("") + positionConfigItem.getMuted());
                fullScreenAd.showFullScreenVideoAd(activityContext, playConfig);
            }
        }
    }

    @Override
    public void loadAd() {
        // Loading is deferred through runWhenSdkReady so the load manager is not used before the
        // SDK is ready.
        runWhenSdkReady(this::loadFullScreenAd);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public Object loadAdInfo() throws Throwable {
        AdTemplate template = (AdTemplate) ReflectUtils.reflect(fullScreenAd).field(KeyedTextHelper.resolveText("")).get();
        // Returns null when the reflected template is null or its adInfoList is empty. Otherwise
        // it returns the first entry.
        AdInfo info = template != null && template.adInfoList.size() > 0 ? template.adInfoList.get(0) : null;
        return info;
    }

    private Field findDeclaredField(Class<?> clazz, String name) throws Throwable {
        // Starts at the given class and walks up the superclass chain, returning the first
        // declared field with that name. For example, a field declared in the direct superclass is
        // found on the second pass. If the chain runs out, NoSuchFieldException is thrown.
        for (Class<?> tempClazz = clazz; tempClazz != null; tempClazz = tempClazz.getSuperclass()) {
            try {
                return tempClazz.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                /* continue */
            }
        }

        throw new NoSuchFieldException(KeyedTextHelper.resolveText("") + name + KeyedTextHelper.resolveText("") + clazz.getName());
    }
}
