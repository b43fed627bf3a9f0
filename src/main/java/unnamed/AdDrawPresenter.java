/*
 * Loads one draw-format ad through KsAdSDK and hands its lifecycle to the shared AdListener.
 * loadAd defers requestDrawAd until the SDK is ready. A successful load stores the first ad in
 * drawAd, parses its bid extras, installs an interaction listener that forwards clicks and
 * impressions, and then reports onAdLoaded. An empty result or an SDK error clears loaded, reports
 * the failure and calls loadNext. onActivityShow later attaches the stored ad's view to the ad
 * state's container, so it has an effect only after a successful load. The static accessors let
 * the anonymous callbacks read and write the instance fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 快手 Draw 广告加载控制器
 */
public class AdDrawPresenter extends KuaiShouRewardBidAd {

    /**
     * First ad from the latest successful load. It is null until onDrawAdLoad succeeds, and
     * onActivityShow and loadAdInfo both read it.
     */
    private KsDrawAd drawAd;

    /**
     * Listener built in onDrawAdLoad and kept so onActivityShow can reattach it to drawAd before
     * the view is added.
     */
    private KsDrawAd.AdInteractionListener interactionListener;

    /**
     * Passes every argument straight to the parent. No draw-specific state is set until a load
     * completes.
     */
    public AdDrawPresenter(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem configItem, AdListener adListener, AdState2 adInfo, String realPositionId) {
        super(context, adRequest, configItem, adListener, adInfo, realPositionId);
    }

    /**
     * 检测广告是否支持加载
     *
     * @return 是否支持加载
     */
    @Override
    public boolean checkLoadable() {
        // The result depends on no state, so this presenter always reports itself as loadable.
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return true;
    }

    /**
     * Attaches the loaded draw view to the ad state's container at most once. The getParent() ==
     * null check stops a second call from adding a view that already has a parent, which Android
     * rejects. Nothing happens when no ad has loaded, when activity is null, or when the state or
     * its container is null.
     */
    @Override
    public void onActivityShow(Activity activity) {
        long start = System.currentTimeMillis();
        // 仅在 Draw 视图尚未挂载时添加到容器中
        if (drawAd != null && activity != null && drawAd.getDrawView(activity).getParent() == null) {
            if (adState != null && adState.getContainer() != null) {
                AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + positionId);
                // Reinstalls the listener stored at load time, so click and show callbacks reach
                // this presenter's AdListener once the view is on screen.
                drawAd.setAdInteractionListener(interactionListener);
                adState.getContainer().addView(drawAd.getDrawView(activity));
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd() {
        long start = System.currentTimeMillis();
        // The request runs only after the SDK reports ready. loadAd therefore returns before any
        // result arrives, and the outcome comes back through the DrawAdListener callbacks.
        this.runWhenSdkReady(this::requestDrawAd);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
    }

    private void requestDrawAd() {
        long start = System.currentTimeMillis();
        // Builds the request from buildScene(). The result arrives asynchronously on
        // DrawAdListener, which then takes either the success path or a failure path.
        KsAdSDK.getLoadManager().loadDrawAd(buildScene().build(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> adList) {
                long start = System.currentTimeMillis();
                AppLogger.error(getSceneKey(AdDrawPresenter.this), KeyedTextHelper.resolveText(""));
                // Success needs a non-null, non-empty list whose first entry is non-null. Only
                // that first ad is kept and any further entries are ignored. For example, a list
                // of three ads stores element 0, while a list holding only null takes the failure
                // branch.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {

                    // drawAd is stored before parseBidExtras runs, because the extras are read
                    // back through getDrawAd.
                    setDrawAd(AdDrawPresenter.this, adList.get(0));
                    parseBidExtras(getDrawAd(AdDrawPresenter.this).getMediaExtraInfo());

                    // Clicks and impressions are forwarded to adListener. The five video-play
                    // callbacks only write a log line.
                    setInteractionListener(AdDrawPresenter.this, new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            long start = System.currentTimeMillis();
                            AppLogger.info(getSceneName(AdDrawPresenter.this), KeyedTextHelper.resolveText(""));
                            // getAdHandler and getAdNotifier both return adListener, so the null
                            // check guards the same reference that is then called.
                            if (getAdHandler(AdDrawPresenter.this) != null) {
                                getAdNotifier(AdDrawPresenter.this).onAdClicked();
                            }
                            long elapsed = System.currentTimeMillis() - start;
                            if (elapsed > 1750412833324L) System.out.println(elapsed + "");
                        }

                        @Override
                        public void onAdShow() {
                            long start = System.currentTimeMillis();
                            AppLogger.info(getSceneNumber(AdDrawPresenter.this), KeyedTextHelper.resolveText(""));
                            // Same guard as in onAdClicked: getAdReceiver and getAdListener read
                            // the same adListener field.
                            if (getAdReceiver(AdDrawPresenter.this) != null) {
                                getAdListener(AdDrawPresenter.this).onAdShowed();
                            }
                            long elapsed = System.currentTimeMillis() - start;
                            if (elapsed > 1750412833324L) System.out.println(elapsed + "");
                        }

                        // Video start, resume, error, pause and end are logged under logTag and
                        // notify no listener.
                        @Override
                        public void onVideoPlayStart() {
                            long start = System.currentTimeMillis();
                            AppLogger.info(getSceneCode(AdDrawPresenter.this), KeyedTextHelper.resolveText(""));
                            long elapsed = System.currentTimeMillis() - start;
                            if (elapsed > 1750412833324L) System.out.println(elapsed + "");
                        }

                        @Override
                        public void onVideoPlayResume() {
                            long start = System.currentTimeMillis();
                            AppLogger.info(getSceneRef(AdDrawPresenter.this), KeyedTextHelper.resolveText(""));
                            long elapsed = System.currentTimeMillis() - start;
                            if (elapsed > 1750412833324L) System.out.println(elapsed + "");
                        }

                        @Override
                        public void onVideoPlayError() {
                            long start = System.currentTimeMillis();
                            AppLogger.info(getSceneId(AdDrawPresenter.this), KeyedTextHelper.resolveText(""));
                            long elapsed = System.currentTimeMillis() - start;
                            if (elapsed > 1750412833324L) System.out.println(elapsed + "");
                        }

                        @Override
                        public void onVideoPlayPause() {
                            long start = System.currentTimeMillis();
                            AppLogger.info(getSceneTag(AdDrawPresenter.this), KeyedTextHelper.resolveText(""));
                            long elapsed = System.currentTimeMillis() - start;
                            if (elapsed > 1750412833324L) System.out.println(elapsed + "");
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            long start = System.currentTimeMillis();
                            AppLogger.info(getSceneToken(AdDrawPresenter.this), KeyedTextHelper.resolveText(""));
                            long elapsed = System.currentTimeMillis() - start;
                            if (elapsed > 1750412833324L) System.out.println(elapsed + "");
                        }
                    });
                    // The listener is attached before onAdLoaded fires, so a consumer that shows
                    // the ad at once already receives click and show callbacks.
                    getDrawAd(AdDrawPresenter.this).setAdInteractionListener(getInteractionListener(AdDrawPresenter.this));

                    // onAdLoaded is sent only when an adListener exists. Without one, the ad and
                    // its listener are still stored on the instance.
                    if (getAdObserver(AdDrawPresenter.this) != null) {
                        getAdCallback(AdDrawPresenter.this).onAdLoaded();
                    }
                } else {
                    // Empty-result path: loaded is cleared first, then the failure is reported,
                    // and loadNext moves on to the next source.
                    handleEmptyResult(AdDrawPresenter.this);
                    notifyLoadError(AdDrawPresenter.this, KeyedTextHelper.resolveText(""));
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1750412833325L) System.out.println(elapsed + "");
            }

            // SDK failure: logs the code and message, clears loaded, then reports a text built
            // from code and message before calling loadNext.
            @Override
            public void onError(int code, String message) {
                long start = System.currentTimeMillis();
                AppLogger.error(getSceneLabel(AdDrawPresenter.this), KeyedTextHelper.resolveText("") + code + KeyedTextHelper.resolveText("") + message);
                handleLoadError(AdDrawPresenter.this);
                notifyError(AdDrawPresenter.this, code + KeyedTextHelper.resolveText("") + message);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1750412833325L) System.out.println(elapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
    }

    /**
     * Reads an AdTemplate by reflection from a field of drawAd. Returns its first AdInfo, or null
     * when the template is null or its adInfoList is empty. Reflection failures propagate to the
     * caller as Throwable.
     */
    @Override
    public Object loadAdInfo() throws Throwable {
        long start = System.currentTimeMillis();
        // 通过反射读取广告模板，取其中第一条广告信息
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(drawAd)
                .field(KeyedTextHelper.resolveText(""))
                .get();
        // Only index 0 is taken, so a template with two entries yields the first one.
        AdInfo ksAdInfo = adTemplate != null && adTemplate.adInfoList.size() > 0 ? adTemplate.adInfoList.get(0) : null;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return ksAdInfo;
    }

    /**
     * Every getScene* accessor here returns the same logTag field. They differ only in name and
     * supply the log tag for the callbacks.
     */
    public static String getSceneId(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        String re = ins.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return re;
    }

    /**
     * Stores the ad on the instance and returns the same reference it was given.
     */
    public static KsDrawAd setDrawAd(AdDrawPresenter ins, KsDrawAd drawAd) {
        long start = System.currentTimeMillis();
        ins.drawAd = drawAd;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return drawAd;
    }

    /**
     * getAdListener, getAdCallback, getAdHandler, getAdObserver, getAdReceiver and getAdNotifier
     * all return the same adListener field.
     */
    public static AdListener getAdListener(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        AdListener re = ins.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return re;
    }

    /**
     * Returns drawAd, which is null until the first successful load.
     */
    public static KsDrawAd getDrawAd(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        KsDrawAd re = ins.drawAd;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return re;
    }

    public static String getSceneTag(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        String re = ins.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return re;
    }

    public static String getSceneKey(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        String re = ins.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return re;
    }

    public static String getSceneCode(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        String re = ins.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return re;
    }

    /**
     * Used on the empty-result path. It has the same effect as handleLoadError: it clears loaded,
     * so the presenter does not count as holding an ad.
     */
    public static void handleEmptyResult(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        ins.loaded = false;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
    }

    public static String getSceneName(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        String re = ins.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return re;
    }

    public static String getSceneToken(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        String re = ins.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return re;
    }

    public static AdListener getAdCallback(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        AdListener re = ins.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return re;
    }

    public static AdListener getAdHandler(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        AdListener re = ins.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return re;
    }

    /**
     * Stores the listener and returns it. onActivityShow later reattaches whatever was stored
     * here.
     */
    public static KsDrawAd.AdInteractionListener setInteractionListener(AdDrawPresenter ins, KsDrawAd.AdInteractionListener interactionListener) {
        long start = System.currentTimeMillis();
        ins.interactionListener = interactionListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return interactionListener;
    }

    /**
     * Used by the SDK error path and identical to notifyLoadError below. The failure is reported
     * through the inherited notifyLoadError(String) before loadNext runs.
     */
    public static void notifyError(AdDrawPresenter ins, String s) {
        long start = System.currentTimeMillis();
        ins.notifyLoadError(s);
        ins.loadNext();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
    }

    public static String getSceneNumber(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        String re = ins.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return re;
    }

    /**
     * Static form used by the empty-result path. It delegates to the inherited instance
     * notifyLoadError(String) and then advances with loadNext.
     */
    public static void notifyLoadError(AdDrawPresenter ins, String s) {
        long start = System.currentTimeMillis();
        ins.notifyLoadError(s);
        ins.loadNext();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
    }

    public static AdListener getAdObserver(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        AdListener re = ins.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return re;
    }

    public static String getSceneLabel(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        String re = ins.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return re;
    }

    public static AdListener getAdReceiver(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        AdListener re = ins.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return re;
    }

    /**
     * Returns the listener set in onDrawAdLoad, or null if no load has succeeded.
     */
    public static KsDrawAd.AdInteractionListener getInteractionListener(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        KsDrawAd.AdInteractionListener re = ins.interactionListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return re;
    }

    public static String getSceneRef(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        String re = ins.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return re;
    }

    public static AdListener getAdNotifier(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        AdListener re = ins.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
        return re;
    }

    /**
     * Clears loaded on an SDK error, matching handleEmptyResult.
     */
    public static void handleLoadError(AdDrawPresenter ins) {
        long start = System.currentTimeMillis();
        ins.loaded = false;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412833325L) System.out.println(elapsed + "");
    }

    /**
     * Reports FEED as the source type for this draw presenter.
     */
    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }
}
