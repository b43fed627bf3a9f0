/*
 * Loads one reward-video ad through KsAdSDK's load manager and keeps the first ad returned. It
 * then shows that ad on an activity and forwards playback, click, reward and dismissal events to
 * the listener held by the base class. loadAd waits until the SDK is ready, and a failed or empty
 * load reports the error and then calls loadNext. onActivityShow does anything only after a
 * successful load, because it returns silently while rewardVideoAd is null or not enabled. A
 * per-instance cache key is registered with AdManager2 just before showing and checked again at
 * play start and on play error.
 */
package unnamed;

import com.talratra.guang.adcore.global.AdSourceType;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//快手激励视频广告加载器。
public class KsRewardVideoLoader extends KuaiShouRewardBidAd {

    /**
     * Assigned only in onRewardVideoAdLoad, so it stays null until a load succeeds, and both
     * onActivityShow and loadAdInfo depend on that order.
     */
    private KsRewardVideoAd rewardVideoAd;
    private String cacheKey;
    private ArrayList<String> pendingKeys;

    public KsRewardVideoLoader(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem config, AdListener listener, AdState2 state, String adName) {
        super(context, request, config, listener, state, adName);
        // Joins a resolved prefix, the position type and this object's hashCode; the same key is
        // registered in onActivityShow and checked in the playback callbacks.
        cacheKey = KeyedTextHelper.resolveText("")+config.getAdPositionType()+hashCode();
        pendingKeys = new ArrayList<>();
        // Holds a single resolved entry, passed alongside cacheKey to registerCache.
        pendingKeys.add(KeyedTextHelper.resolveText(""));
    }

    @Override
    public boolean checkLoadable() {
        return true;
    }

    @Override
    public void onActivityShow(Activity activity) {
        // If the ad is missing or disabled, or the activity is null, nothing is shown and no
        // listener callback fires.
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable() && activity != null){
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                //播放开始
                @Override
                public void onVideoPlayStart() {
                    AppLogger.info(adUnitId,KeyedTextHelper.resolveText(""));
                    // Because registerCache runs before showRewardVideoAd, this check runs after
                    // registration; its result and the header3-based check below are stored on
                    // adStatistics before the listener hears of the start.
                    boolean isCachedAd = AdManager2.getInstance().checkCache(cacheKey);
                    adStatistics.setCached(isCachedAd);
                    boolean isCacheCurrAppId = AdManager2.getInstance().checkCacheFor(KeyedTextHelper.resolveText(""),adStatistics.getHeader3());
                    adStatistics.setFlag(isCacheCurrAppId);
                    if (adListener != null) {
                        adListener.onAdPlayStart();
                    }
                }

                //播放完成
                @Override
                public void onVideoPlayEnd() {
                    AppLogger.info(adUnitId,KeyedTextHelper.resolveText(""));
                    if (adListener != null) {
                        adListener.onAdPlayEnd();
                    }
                }

                //播放出错
                @Override
                public void onVideoPlayError(int code, int extra) {
                    // The checkCache result is discarded here; only the error report that follows
                    // reaches the listener.
                    AdManager2.getInstance().checkCache(cacheKey);
                    AppLogger.info(adUnitId,KeyedTextHelper.resolveText("")+code+KeyedTextHelper.resolveText("")+extra);
                    reportPlayError(code, KeyedTextHelper.resolveText("")+extra);
                }

                //视频跳过
                @Override
                public void onVideoSkipToEnd(long playDuration) {
                    AppLogger.info(adUnitId,KeyedTextHelper.resolveText(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }

                //额外奖励校验
                @Override
                public void onExtraRewardVerify(@KsExtraRewardType int i) {
                    AppLogger.info(adUnitId,KeyedTextHelper.resolveText("")+i);
                    // Only type 1 produces a callback, an empty AdData2 sent through onAdReady,
                    // and only when the listener is an AdEventListener2; other types are logged as
                    // warnings.
                    if (i == 1) {
                        if (adListener != null) {
                            if (adListener instanceof AdEventListener2) {
                                ((AdEventListener2) adListener).onAdReady(new AdData2());
                            }
                        }
                    }else{
                        AppLogger.warn(adUnitId,KeyedTextHelper.resolveText("")+i+KeyedTextHelper.resolveText(""));
                    }
                }

                //广告点击
                @Override
                public void onAdClicked() {
                    AppLogger.info(adUnitId,KeyedTextHelper.resolveText(""));
                    if (adListener != null) {
                        // The session key is fetched and stored before onAdClicked, so statistics
                        // carry it when the listener runs.
                        String headerEncrypted = AdManager2.getInstance().getSessionKey();
                        adStatistics.setSessionKey(headerEncrypted);
                        adListener.onAdClicked();
                    }
                }

                //奖励判定,分步通知
                @Override
                public void onRewardStepVerify(int i, int i1) {
                }

                //奖励的验证回调
                @Override
                public void onRewardVerify() {
                    AppLogger.info(adUnitId,KeyedTextHelper.resolveText(""));
                    if (adListener != null) {
                        adListener.onAdReward();
                    }
                }

                //广告页面消失
                @Override
                public void onPageDismiss() {
                    AppLogger.info(adUnitId,KeyedTextHelper.resolveText(""));
                    if (adListener != null) {
                        String headerEncrypted = AdManager2.getInstance().getSessionKey();
                        adStatistics.setSessionKey(headerEncrypted);
                        // On dismissal the listener gets onAdCompleted first, then onAdClosed,
                        // after the session key is refreshed.
                        adListener.onAdCompleted();
                        adListener.onAdClosed();
                    }
                }

                //带参数的奖励验证回调
                @Override
                public void onRewardVerify(Map<String, Object> map) {
                    // Missing map entries concatenate as the text "null"; this callback only logs
                    // and grants nothing.
                    String mvid = KeyedTextHelper.resolveText("")+map.get(KeyedTextHelper.resolveText(""))+KeyedTextHelper.resolveText("")+map.get(KeyedTextHelper.resolveText(""))+KeyedTextHelper.resolveText("");
                    AppLogger.info(adUnitId,KeyedTextHelper.resolveText("")+mvid);
                }
            });

            AppLogger.debug(adUnitId,KeyedTextHelper.resolveText("")+winPrice);

            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            // A muted value of 0 keeps the SDK default, 1 turns sound off, and any other nonzero
            // value turns it on; for example, 2 gives setVideoSoundEnable(true).
            if(positionConfigItem.getMuted()!=0) videoPlayConfig.setVideoSoundEnable(positionConfigItem.getMuted()!=1);  //1 表示静音
            AdManager2.getInstance().registerCache(cacheKey, pendingKeys);
            rewardVideoAd.showRewardVideoAd(activity, videoPlayConfig);
        }
    }

    public void reportPlayError(int code, String err) {
        // An AdEventListener2 receives an ApiResult carrying the code, other listeners receive
        // only the message through onAdFailed, and a null listener receives nothing.
        if(adListener!=null&&adListener instanceof AdEventListener2){ ((AdEventListener2)adListener).onAdError(new ApiResult(code,err));return; }
        else if(adListener!=null){adListener.onAdFailed(err);}
    }

    @Override
    public void loadAd() {
        // The request is deferred through the base class until the SDK is ready, so calling loadAd
        // early does not reach KsAdSDK before then.
        runWhenSdkReady(()->{
            requestRewardVideoAd();
        });
    }

    private void requestRewardVideoAd() {
        KsScene mScene = buildScene().build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(mScene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AppLogger.error(adUnitId,KeyedTextHelper.resolveText("")+code+KeyedTextHelper.resolveText("")+msg);
                // The error is reported before loadNext, so listeners see this failure before the
                // next attempt begins.
                notifyLoadError(code+KeyedTextHelper.resolveText("")+msg);
                loadNext();
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                AppLogger.error(adUnitId,KeyedTextHelper.resolveText(""));

                // A null list, an empty list and a null first element all take the same failure
                // path as onError.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    notifyLoadError(KeyedTextHelper.resolveText(""));
                    loadNext();
                    return;
                }

                //广告物料加载成功，缓存广告对象
                rewardVideoAd = list.get(0);
                parseBidExtras(rewardVideoAd.getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }


            // Left empty; the loaded signal comes from onRewardVideoAdLoad only.
            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
            }
        });
    }

    public boolean isCacheValid() {
        return true;
    }

    @Override
    public Object loadAdInfo() throws Throwable {
        // Reads an AdInfo field from the loaded ad by reflection; any reflection failure,
        // including one from calling this before a load, propagates as the declared Throwable.
        return (AdInfo) ReflectUtils.reflect(rewardVideoAd).field(KeyedTextHelper.resolveText("")).get();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }
}
