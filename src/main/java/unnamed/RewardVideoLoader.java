/*
 * Loads and shows a Baidu rewarded video ad as one bidding source inside the ad loader framework.
 * loadAd builds a fresh RewardVideoAd, configures it from SdkManager and the superclass request
 * builders, and starts the request. The SDK then drives an anonymous listener whose callbacks log
 * the event, forward it to the shared adListener, report the price, or on failure record the error
 * and move on through loadNext. Most of the static helpers only read the loader's positionId,
 * adListener or rewardVideoAd for that listener, and the rest call notifyLoadError or loadNext.
 * The rewardVideoAd field is the shared state, so loadAd must run before onActivityShow,
 * getAdObject or the price report can use it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * Bidding loader for the rewarded video format; request settings, listener and position come from
 * BiddingAdLoader, and this class owns only the SDK ad object and its callbacks.
 */
public class RewardVideoLoader extends BiddingAdLoader {

    /**
     * Created by loadAd and null until then; each loadAd call replaces it. The listener reads it
     * through getRewardVideoAd rather than capturing it, so a callback always sees whichever
     * instance the latest loadAd stored.
     */
    private RewardVideoAd rewardVideoAd;

    /**
     * Passes every argument unchanged to BiddingAdLoader; the context, positionId and adListener
     * fields used below are inherited rather than declared here.
     */
    public RewardVideoLoader(Context context,
                             AdRequest2 adRequest2,
                             PositionConfigBean.PositionConfigItem configItem,
                             AdListener adListener,
                             AdState2 adState2,
                             String posId) {
        super(context, adRequest2, configItem, adListener, adState2, posId);
    }

    @Override
    public boolean supportsBidding() {
        long start = System.currentTimeMillis();
        // Whether this source takes part in bidding is decided entirely by the superclass; this
        // format adds no condition of its own.
        boolean supported = super.supportsBidding();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412831420L) {
            System.out.println(elapsed + "");
        }
        return supported;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        // Fixed to REWARD_VIDEO whatever the configuration, so callers can tell this source's
        // format even before an ad has loaded.
        AdSourceType type = AdSourceType.REWARD_VIDEO;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412831420L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    @Override
    public Object getAdResponse() {
        long start = System.currentTimeMillis();
        // Hands out the raw SDK object behind an Object return type; it is null if loadAd has not
        // run yet.
        RewardVideoAd ad = rewardVideoAd;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412831420L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    /**
     * The passed Activity is not used; showing is left entirely to the SDK object.
     */
    @Override
    public void onActivityShow(Activity activity) {
        long start = System.currentTimeMillis();
        // Precondition: loadAd must already have created rewardVideoAd, since the call goes
        // straight to it.
        rewardVideoAd.show();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412831420L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reaches two levels into the SDK ad through ReflectUtils: it reads a field of rewardVideoAd,
     * then a field of the object found there, and returns that second value. Field names come from
     * StringDecoder, and any lookup failure reaches the caller through the declared Throwable.
     */
    @Override
    public Object getAdObject() throws Throwable {
        long start = System.currentTimeMillis();
        // First hop, starting from the SDK wrapper; loadAd must have run so rewardVideoAd is set.
        Object adapterObject = ReflectUtils.reflect(rewardVideoAd)
                .field(StringDecoder.decode("")).get();
        // Second hop reads from the result of the first, not from rewardVideoAd.
        Object adObject = ReflectUtils.reflect(adapterObject)
                .field(StringDecoder.decode("")).get();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412831420L) {
            System.out.println(elapsed + "");
        }
        return adObject;
    }

    /**
     * Nothing is returned here; the outcome arrives later through the listener below, which either
     * announces the ad via onVideoDownloadSuccess or falls through to loadNext on failure.
     */
    @Override
    public void loadAd() {
        long start = System.currentTimeMillis();
        // The anonymous listener reaches its loader through RewardVideoLoader.this and the static
        // helpers at the bottom of the class; the final false argument is passed to the SDK
        // constructor as it stands.
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdClick() {
                long start = System.currentTimeMillis();
                // 激励视频广告被点击
                AppLogger.info(getPosIdForReward(RewardVideoLoader.this), StringDecoder.decode(""));
                // The guard and the call both read the same adListener field, so the click is
                // forwarded only when a listener was supplied.
                if (getAdCallbackForDownload(RewardVideoLoader.this) != null) {
                    getAdCallbackForDownloadFail(RewardVideoLoader.this).onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1750412831420L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdClose(float playScale) {
                long start = System.currentTimeMillis();
                // 激励视频广告被关闭
                AppLogger.info(getPosIdForClose(RewardVideoLoader.this), StringDecoder.decode(""));
                // Same pattern as the click: the close reaches onAdClosed only when adListener is
                // set; playScale is not used.
                if (getAdCallbackForShow(RewardVideoLoader.this) != null) {
                    getAdCallbackForClose(RewardVideoLoader.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1750412831420L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdFailed(String reason) {
                long start = System.currentTimeMillis();
                // 广告加载失败
                AppLogger.error(getPosIdForFailed(RewardVideoLoader.this), StringDecoder.decode("") + reason);
                // The error is reported first, through notifyLoadError with the SDK's reason,
                // before loadNext runs.
                recordError(RewardVideoLoader.this, reason);
                // Moving on via loadNext lets the framework try its next source instead of leaving
                // this request stuck after a failure.
                retryLoad(RewardVideoLoader.this);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1750412831420L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdLoaded() {
                // Only logs; the listener's onAdLoaded is held back until onVideoDownloadSuccess,
                // so callers are told the ad is ready only once the video material is downloaded.
                long start = System.currentTimeMillis();
                // 广告加载完成
                AppLogger.info(getPosIdForLoaded(RewardVideoLoader.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1750412831420L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdShow() {
                long start = System.currentTimeMillis();
                // 激励视频广告展示
                AppLogger.info(getPosIdForShow(RewardVideoLoader.this), StringDecoder.decode(""));
                // Exposure is forwarded as onAdShowed when adListener is set.
                if (getAdCallbackForComplete(RewardVideoLoader.this) != null) {
                    getAdCallbackForExposure(RewardVideoLoader.this).onAdShowed();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1750412831420L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdSkip(float playScale) {
                long start = System.currentTimeMillis();
                // 激励视频广告被跳过
                AppLogger.info(getPosIdForSkip(RewardVideoLoader.this), StringDecoder.decode(""));
                // A skip is forwarded as onSkippedVideo when adListener is set; playScale is not
                // passed on.
                if (getAdCallbackForSkipCheck(RewardVideoLoader.this) != null) {
                    getAdCallbackForSkip(RewardVideoLoader.this).onSkippedVideo();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1750412831420L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                long start = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1750412831420L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long start = System.currentTimeMillis();
                // 视频下载失败
                AppLogger.error(getPosIdForDownloadFail(RewardVideoLoader.this), StringDecoder.decode(""));
                // A failed video download counts as a load failure, with the same
                // report-then-loadNext order as onAdFailed.
                onVideoDownloadError(RewardVideoLoader.this, StringDecoder.decode(""));
                // reloadVideo also ends in loadNext, so this request is abandoned rather than
                // retried on the same SDK object.
                reloadVideo(RewardVideoLoader.this);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1750412831420L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long start = System.currentTimeMillis();
                // 视频素材下载完成
                AppLogger.info(getPosIdForLoad(RewardVideoLoader.this), StringDecoder.decode(""));
                // The price is reported before the listener hears onAdLoaded, so the bid value is
                // already in place when the load is announced.
                RewardVideoLoader loader = RewardVideoLoader.this;
                // PECPM and ECPM level are both read from the current rewardVideoAd through
                // getRewardVideoAd.
                loader.reportPrice(getRewardVideoAd(loader).getPECPM(),
                        getRewardVideoAd(RewardVideoLoader.this).getECPMLevel());
                // Load success goes to onAdLoaded only when adListener is set; a null listener
                // skips the notice but not the price report.
                if (getAdCallbackForLoaded(RewardVideoLoader.this) != null) {
                    getAdCallbackForLoad(RewardVideoLoader.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1750412831420L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void playCompletion() {
                long start = System.currentTimeMillis();
                // 视频播放结束
                AppLogger.info(getPosIdForVideoComplete(RewardVideoLoader.this), StringDecoder.decode(""));
                // End of playback is forwarded as onAdPlayEnd when adListener is set.
                if (getAdCallbackForSuccess(RewardVideoLoader.this) != null) {
                    getAdCallbackForVideoFinish(RewardVideoLoader.this).onAdPlayEnd();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1750412831420L) {
                    System.out.println(elapsed + "");
                }
            }
        }, false);

        // 设置app sid
        rewardVideoAd.setAppSid(SdkManager.getSdkConfig().getAppSid());
        // The download confirm policy value is passed to the SDK as it stands.
        rewardVideoAd.setDownloadAppConfirmPolicy(3);

        // 设置一个ID用于标识应用内的用户
        rewardVideoAd.setUserId(SdkManager.getUserId());

        // 传递自定义数据
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        // Extra info and request parameters come from superclass builders; every setter here runs
        // before load so the request carries them.
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());

        // 加载广告
        rewardVideoAd.load();
        // By this point load has only been started; rewardVideoAd is already set, which lets later
        // callbacks and getAdObject find it.
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412831420L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Used by onVideoDownloadFailed; does the same as retryLoad, handing control to the inherited
     * loadNext.
     */
    public static void reloadVideo(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        loader.loadNext();
        long result = System.currentTimeMillis() - the;
        if (result > 1750412831420L) {
            System.out.println(result + "");
        }
    }

    /**
     * Like every getAdCallbackFor helper, returns the inherited adListener as it stands, which may
     * be null; callers check it before use.
     */
    public static AdListener getAdCallbackForClose(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    /**
     * Like every getPosIdFor helper, returns the inherited positionId, which the listener passes
     * to AppLogger as the first argument of each log call.
     */
    public static String getPosIdForLoad(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        String result = loader.positionId;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    public static String getPosIdForSkip(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        String result = loader.positionId;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    /**
     * Used by onVideoDownloadSuccess to deliver onAdLoaded after its null check.
     */
    public static AdListener getAdCallbackForLoad(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    public static AdListener getAdCallbackForShow(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    public static String getPosIdForClose(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        String result = loader.positionId;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    public static String getPosIdForShow(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        String result = loader.positionId;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    /**
     * Supplies the positionId passed to AppLogger for click events.
     */
    public static String getPosIdForReward(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        String result = loader.positionId;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    /**
     * Read by onAdSkip after getAdCallbackForSkipCheck has confirmed the same field is non-null.
     */
    public static AdListener getAdCallbackForSkip(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    public static String getPosIdForVideoComplete(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        String result = loader.positionId;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    /**
     * Serves as the null guard in onAdShow before getAdCallbackForExposure reads the same field
     * again.
     */
    public static AdListener getAdCallbackForComplete(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    /**
     * Forwards the failure reason to the inherited notifyLoadError; called by onAdFailed before
     * retryLoad.
     */
    public static void recordError(RewardVideoLoader loader, String reason) {
        long the = System.currentTimeMillis();
        loader.notifyLoadError(reason);
        long rte =System.currentTimeMillis() -the;
        if (rte > 1750412831420L) {
            System.out.println(rte + "");
        }
    }

    public static AdListener getAdCallbackForExposure(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    /**
     * Used by onAdFailed after recordError; simply calls loadNext.
     */
    public static void retryLoad(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        loader.loadNext();
        long rte =System.currentTimeMillis() -the;
        if (rte > 1750412831420L) {
            System.out.println(rte + "");
        }
    }

    /**
     * Reads the field at call time, so onVideoDownloadSuccess prices whichever SDK ad the most
     * recent loadAd created.
     */
    public static RewardVideoAd getRewardVideoAd(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        RewardVideoAd result = loader.rewardVideoAd;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    /**
     * Acts as the null guard in onAdClick before getAdCallbackForDownloadFail reads the same field
     * for the call.
     */
    public static AdListener getAdCallbackForDownload(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    public static AdListener getAdCallbackForDownloadFail(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    public static AdListener getAdCallbackForSkipCheck(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    /**
     * Supplies the positionId passed to AppLogger.error for video download failures.
     */
    public static String getPosIdForDownloadFail(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        String result = loader.positionId;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    public static String getPosIdForLoaded(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        String result = loader.positionId;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    /**
     * Supplies the positionId passed to AppLogger.error for load failures, where the SDK reason is
     * appended to the message.
     */
    public static String getPosIdForFailed(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        String result = loader.positionId;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    public static AdListener getAdCallbackForSuccess(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    /**
     * Read by playCompletion after getAdCallbackForSuccess has checked the same field.
     */
    public static AdListener getAdCallbackForVideoFinish(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    /**
     * Acts as the null guard in onVideoDownloadSuccess ahead of the onAdLoaded call.
     */
    public static AdListener getAdCallbackForLoaded(RewardVideoLoader loader) {
        long the = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long the2 = System.currentTimeMillis() - the;
        if (the2 > 1750412831420L) {
            System.out.println(the2 + "");
        }
        return result;
    }

    /**
     * Does the same as recordError, passing the reason to notifyLoadError; used for video download
     * failures before reloadVideo.
     */
    public static void onVideoDownloadError(RewardVideoLoader loader, String reason) {
        long the = System.currentTimeMillis();
        loader.notifyLoadError(reason);
        long rte =System.currentTimeMillis() -the;
        if (rte > 1750412831420L) {
            System.out.println(rte + "");
        }
    }
}
