/*
 * Wraps a KsAdSDK interstitial ad in the shared bidding ad flow. loadAd waits for runWhenSdkReady
 * and then requestInterstitialAd asks the SDK load manager for an ad, answering through a
 * callback. A successful callback stores the first ad, hands its media extras to parseBidExtras,
 * builds an interaction listener that forwards clicks, shows, dismissals and skips to adListener,
 * and reports onAdLoaded. An empty result or an error reports a load error and moves on with
 * loadNext. interstitialAd and adInteractionListener are written by that callback and read later
 * by onActivityShow and loadAdInfo, so a load must finish before either has an ad to work with.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 快手插屏广告控制器
 */
public class InterstitialAdController extends KuaiShouRewardBidAd {

    /**
     * Stays null until onInterstitialAdLoad gets a non-empty list, and each later successful load
     * replaces it.
     */
    private KsInterstitialAd interstitialAd;

    /**
     * Built fresh on every successful load and attached to the ad both at load time and again just
     * before showing.
     */
    private KsInterstitialAd.AdInteractionListener adInteractionListener;

    /**
     * Prepended to every log line written by the load and interaction callbacks.
     */
    public String logPrefix = KeyedTextHelper.resolveText("");

    /**
     * All arguments go straight to the superclass, and this class keeps no ad of its own until a
     * load succeeds.
     */
    public InterstitialAdController(Context context, AdRequest2 adRequest2, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdState2 adState2, String tag) {
        super(context, adRequest2, positionConfigItem, adListener, adState2, tag);
    }


    /**
     * Always returns true, so this class never holds back a load on its own.
     */
    @Override
    public boolean checkLoadable() {
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1750412833328L) {
            System.out.println(l + "");
        }

        return true;
    }

    /**
     * Does nothing when no ad has loaded yet or activity is null, so calling it early neither
     * throws nor shows anything.
     */
    @Override
    public void onActivityShow(final Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.interstitialAd != null && activity != null) {
            AppLogger.debug(this.logTag, KeyedTextHelper.resolveText("") + this.winPrice);
            KsVideoPlayConfig ksVideoPlayConfig = new KsVideoPlayConfig.Builder().build();
            // Re-attaches the listener built at load time so the shown ad reports to the most
            // recent one.
            this.interstitialAd.setAdInteractionListener(this.adInteractionListener);
            // A muted value of 0 keeps the SDK's default sound setting, 1 passes false to
            // setVideoSoundEnable so the video plays silent, and any other value such as 2 passes
            // true so sound is on.
            int i = this.positionConfigItem.getMuted();
            if (i != 0) {
                ksVideoPlayConfig.setVideoSoundEnable(i != 1);
            }
            this.interstitialAd.showInterstitialAd(activity, ksVideoPlayConfig);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1750412833328L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns once the request has been handed to runWhenSdkReady, and the outcome arrives later
     * through the listener in requestInterstitialAd.
     */
    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        runWhenSdkReady(new Runnable() {
            @Override
            public void run() {
                requestInterstitialAd();
            }
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1750412833328L) {
            System.out.println(l + "");
        }
    }

    /**
     * Reports this controller as an INTERACTION source.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.INTERACTION;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1750412833328L) {
            System.out.println(l + "");
        }

        return adSourceType;
    }

    /**
     * Reads a field of the loaded ad through ReflectUtils and casts it to AdTemplate, then returns
     * the template's first AdInfo. Returns null when the template is null or its adInfoList is
     * empty. Any failure of the reflective lookup or the cast propagates to the caller through the
     * declared Throwable.
     */
    @Override
    public Object loadAdInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        AdInfo adInfo = null;
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(this.interstitialAd).field(KeyedTextHelper.resolveText("")).get();
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            adInfo = adTemplate.adInfoList.get(0);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1750412833328L) {
            System.out.println(l + "");
        }
        return adInfo;
    }


    /**
     * Builds the request from buildScene() and registers three callbacks, which are the only place
     * where interstitialAd and adInteractionListener get set.
     */
    private void requestInterstitialAd() {
        long currentTimeMillis = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadInterstitialAd(buildScene().build(), new KsLoadManager.InterstitialAdListener() {
            @Override // com.kwad.sdk.api.KsLoadManager.InterstitialAdListener
            public void onError(int i, String str) {
                long currentTimeMillis2 = System.currentTimeMillis();
                AppLogger.error(logTag, logPrefix + KeyedTextHelper.resolveText("") + i + KeyedTextHelper.resolveText("") + str);
                notifyLoadError(i + KeyedTextHelper.resolveText("") + str);
                loadNext();
                long l = System.currentTimeMillis() - currentTimeMillis2;
                if (l > 1750412833328L) {
                    System.out.println(l + "");
                }
            }

            @Override // com.kwad.sdk.api.KsLoadManager.InterstitialAdListener
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                long currentTimeMillis2 = System.currentTimeMillis();
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + list);
                // Only the first ad is kept, and any further ads in the list are ignored.
                if (list != null && list.size() != 0) {
                    interstitialAd = list.get(0);
                    // Runs before onAdLoaded below, so whatever it records from the media extras
                    // is already in place when the listener learns of the load.
                    parseBidExtras(interstitialAd.getMediaExtraInfo());
                    // Maps SDK events to adListener: click goes to onAdClicked, show to
                    // onAdShowed, page dismiss to onAdClosed and skip to onSkippedVideo. The
                    // close, video start, video end and video error events are only logged.
                    adInteractionListener = new KsInterstitialAd.AdInteractionListener() {
                        @Override // com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener
                        public void onAdClicked() {
                            long currentTimeMillis3 = System.currentTimeMillis();
                            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                            long l = System.currentTimeMillis() - currentTimeMillis3;
                            if (l > 1750412833327L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override // com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener
                        public void onAdClosed() {
                            long currentTimeMillis3 = System.currentTimeMillis();
                            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                            long l = System.currentTimeMillis() - currentTimeMillis3;
                            if (l > 1750412833327L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override // com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener
                        public void onAdShow() {
                            long currentTimeMillis3 = System.currentTimeMillis();
                            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                            if (adListener != null) {
                                adListener.onAdShowed();
                            }
                            long l = System.currentTimeMillis() - currentTimeMillis3;
                            if (l > 1750412833327L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override // com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener
                        public void onPageDismiss() {
                            long currentTimeMillis3 = System.currentTimeMillis();
                            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                            long l = System.currentTimeMillis() - currentTimeMillis3;
                            if (l > 1750412833327L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override // com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener
                        public void onSkippedAd() {
                            long currentTimeMillis3 = System.currentTimeMillis();
                            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                            if (adListener != null) {
                                adListener.onSkippedVideo();
                            }
                            long l = System.currentTimeMillis() - currentTimeMillis3;
                            if (l > 1750412833327L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override // com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener
                        public void onVideoPlayEnd() {
                            long currentTimeMillis3 = System.currentTimeMillis();
                            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                            long l = System.currentTimeMillis() - currentTimeMillis3;
                            if (l > 1750412833327L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override // com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener
                        public void onVideoPlayError(int i, int i2) {
                            long currentTimeMillis3 = System.currentTimeMillis();
                            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + i + KeyedTextHelper.resolveText("") + i2);
                            long l = System.currentTimeMillis() - currentTimeMillis3;
                            if (l > 1750412833327L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override // com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener
                        public void onVideoPlayStart() {
                            long currentTimeMillis3 = System.currentTimeMillis();
                            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                            long l = System.currentTimeMillis() - currentTimeMillis3;
                            if (l > 1750412833327L) {
                                System.out.println(l + "");
                            }
                        }
                    };
                    // Attaches the listener straight away, so events that arrive before
                    // onActivityShow still reach it.
                    interstitialAd.setAdInteractionListener(adInteractionListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                    long l1 = System.currentTimeMillis() - currentTimeMillis2;
                    if (l1 > 1750412833328L) {
                        System.out.println(l1 + "");
                    }
                    // Returning here keeps a successful load from falling through to the failure
                    // reporting below.
                    return;
                }
                // A null or empty list is handled like onError: a load error is reported and the
                // next source is loaded.
                notifyLoadError(KeyedTextHelper.resolveText(""));
                loadNext();
                long l1 = System.currentTimeMillis() - currentTimeMillis2;
                if (l1 > 1750412833328L) {
                    System.out.println(l1 + "");
                }
            }

            @Override // com.kwad.sdk.api.KsLoadManager.InterstitialAdListener
            public void onRequestResult(int i) {
                long currentTimeMillis2 = System.currentTimeMillis();
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + i);
                long l = System.currentTimeMillis() - currentTimeMillis2;
                if (l > 1750412833328L) {
                    System.out.println(l + "");
                }
            }
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1750412833328L) {
            System.out.println(l + "");
        }
    }


}
