/*
 * Wraps the SDK's RewardVideoAd so it can run as a BiddingAdLoader. loadAd builds the SDK object
 * with an anonymous listener, configures it, and starts the request. The SDK then drives every
 * later step through that listener: each callback logs under positionId and forwards the event to
 * the inherited adListener when it is non-null. Both failure paths call notifyLoadError before
 * loadNext, and a successful load reports the price before the listener hears of it. The many
 * static accessors exist so the anonymous listener can read inherited state through
 * RewardVideoAdWrapper.this. onActivityShow, getAdObject and getAdResponse all read rewardVideoAd,
 * which is set only in loadAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * 百度激励视频广告
 */

public class RewardVideoAdWrapper extends BiddingAdLoader {

    /**
     * SDK ad object; it stays null until loadAd runs, and each loadAd call replaces it with a new
     * instance.
     */
    private RewardVideoAd rewardVideoAd;

    /**
     * All arguments pass straight to BiddingAdLoader; this constructor keeps no extra state and
     * does not start loading.
     */
    public RewardVideoAdWrapper(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdState2 adState, String adCodeId) {
        super(context, adRequest, positionConfigItem, adListener, adState, adCodeId);
    }

    /**
     * Returns the current SDK object itself, so the result is null until loadAd has been called.
     */
    @Override
    public Object getAdResponse() {
        long start = System.currentTimeMillis();
        RewardVideoAd res = rewardVideoAd;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns true without looking at rewardVideoAd or at any load callback.
     */
    @Override
    public boolean isReady() {
        long start = System.currentTimeMillis();
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return true;
    }

    /**
     * Defers entirely to BiddingAdLoader; this wrapper adds nothing to the bidding decision.
     */
    @Override
    public boolean supportsBidding() {
        long start = System.currentTimeMillis();
        boolean res = super.supportsBidding();
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Precondition: loadAd must have run, because rewardVideoAd is assigned nowhere else and
     * show() is called on it directly. The activity argument is not passed to the SDK.
     */
    @Override
    public void onActivityShow(Activity activity) {
        long start = System.currentTimeMillis();
        rewardVideoAd.show();
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
    }

    /**
     * Walks two levels of fields inside the SDK object by reflection and returns the inner value;
     * any missing field or a null rewardVideoAd surfaces as the declared Throwable.
     */
    @Override
    public Object getAdObject() throws Throwable {
        long start = System.currentTimeMillis();
        // First hop: read a field of the RewardVideoAd instance by a name resolved through
        // KeyedTextHelper.
        Object object = ReflectUtils.reflect(rewardVideoAd)
                .field(KeyedTextHelper.resolveText(""))
                .get();
        // Second hop: read a field of the object found in the first hop; the value of this second
        // field is what the method returns.
        object = ReflectUtils.reflect(object)
                .field(KeyedTextHelper.resolveText(""))
                .get();
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return object;
    }

    /**
     * Creates and configures a fresh RewardVideoAd, then calls load(); results arrive
     * asynchronously through the listener below, not through a return value.
     */
    @Override
    public void loadAd() {
        long start = System.currentTimeMillis();
        // The field is assigned before load() runs, so callbacks that read rewardVideoAd through
        // getRewardVideoAdInstance see this instance rather than null.
        rewardVideoAd = new RewardVideoAd(
                context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            // The SDK reports a show. The check and the call go through two different accessors,
            // but both return the same adListener field, so the null check guards the call.
            @Override
            public void onAdShow() {
                long start = System.currentTimeMillis();
                AppLogger.info(getAdIdValue(RewardVideoAdWrapper.this), KeyedTextHelper.resolveText(""));
                // Same pattern in the other callbacks: a null adListener means the event is logged
                // but not forwarded.
                if (getAdShowData(RewardVideoAdWrapper.this) != null) {
                    getAdLoadData(RewardVideoAdWrapper.this).onAdShowed();
                }
                long elapse = System.currentTimeMillis() - start;
                if (elapse > 1750412831432L) {
                    System.out.println(elapse + "");
                }
            }

            // The SDK reports a click, forwarded as onAdClicked when a listener is present.
            @Override
            public void onAdClick() {
                long start = System.currentTimeMillis();
                AppLogger.info(fetchAdCodeId(RewardVideoAdWrapper.this), KeyedTextHelper.resolveText(""));
                // getAdDownloadData and getAdListenerData both return adListener, despite their
                // names.
                if (getAdDownloadData(RewardVideoAdWrapper.this) != null) {
                    getAdListenerData(RewardVideoAdWrapper.this).onAdClicked();
                }
                long elapse = System.currentTimeMillis() - start;
                if (elapse > 1750412831432L) {
                    System.out.println(elapse + "");
                }
            }

            // The SDK reports a close; playScale is not used, and the listener gets onAdClosed
            // when it is present.
            @Override
            public void onAdClose(float playScale) {
                long start = System.currentTimeMillis();
                AppLogger.info(readAdCodeId(RewardVideoAdWrapper.this), KeyedTextHelper.resolveText(""));
                if (getAdPlayData(RewardVideoAdWrapper.this) != null) {
                    getAdCallbackData(RewardVideoAdWrapper.this).onAdClosed();
                }
                long elapse = System.currentTimeMillis() - start;
                if (elapse > 1750412831432L) {
                    System.out.println(elapse + "");
                }
            }

            // A load or show failure. The failure is reported with the SDK's reason before
            // loadNext runs, so the error is recorded before the loader moves on.
            @Override
            public void onAdFailed(String reason) {
                long start = System.currentTimeMillis();
                AppLogger.error(getAdFailureTag(RewardVideoAdWrapper.this), KeyedTextHelper.resolveText("") + reason);
                // notifyLoadError receives the SDK reason unchanged.
                reportFailure(RewardVideoAdWrapper.this, reason);
                // Hands control back to the base loader after the failure, through loadNext.
                runPostLoad(RewardVideoAdWrapper.this);
                long elapse = System.currentTimeMillis() - start;
                if (elapse > 1750412831432L) {
                    System.out.println(elapse + "");
                }
            }

            // The video file finished downloading; this callback only logs, with nothing forwarded
            // to the listener.
            @Override
            public void onVideoDownloadSuccess() {
                long start = System.currentTimeMillis();
                AppLogger.info(getAdDownloadSuccessTag(RewardVideoAdWrapper.this), KeyedTextHelper.resolveText(""));
                long elapse = System.currentTimeMillis() - start;
                if (elapse > 1750412831432L) {
                    System.out.println(elapse + "");
                }
            }

            // Treated like a load failure: an error is reported with a resolved message rather
            // than an SDK reason, then loadNext runs.
            @Override
            public void onVideoDownloadFailed() {
                long start = System.currentTimeMillis();
                AppLogger.error(getAdDownloadFailTag(RewardVideoAdWrapper.this), KeyedTextHelper.resolveText(""));
                // Same order as onAdFailed: the error is reported first, then loadNext runs
                // through runDownloadFailure.
                reportLoadFailure(RewardVideoAdWrapper.this, KeyedTextHelper.resolveText(""));
                runDownloadFailure(RewardVideoAdWrapper.this);
                long elapse = System.currentTimeMillis() - start;
                if (elapse > 1750412831432L) {
                    System.out.println(elapse + "");
                }
            }

            // Playback reached the end; forwarded as onAdPlayEnd when a listener is present.
            @Override
            public void playCompletion() {
                long start = System.currentTimeMillis();
                AppLogger.info(getAdCompleteTag(RewardVideoAdWrapper.this), KeyedTextHelper.resolveText(""));
                if (fetchAdData(RewardVideoAdWrapper.this) != null) {
                    getAdSkipData(RewardVideoAdWrapper.this).onAdPlayEnd();
                }
                long elapse = System.currentTimeMillis() - start;
                if (elapse > 1750412831432L) {
                    System.out.println(elapse + "");
                }
            }

            // The user skipped the video; playScale is ignored and the listener gets
            // onSkippedVideo.
            @Override
            public void onAdSkip(float playScale) {
                long start = System.currentTimeMillis();
                AppLogger.info(getAdSkipTag(RewardVideoAdWrapper.this), KeyedTextHelper.resolveText(""));
                if (getAdCloseData(RewardVideoAdWrapper.this) != null) {
                    getAdPreloadData(RewardVideoAdWrapper.this).onSkippedVideo();
                }
                long elapse = System.currentTimeMillis() - start;
                if (elapse > 1750412831432L) {
                    System.out.println(elapse + "");
                }
            }

            // The reward check result. The value of verify is appended to the first log line, so
            // both outcomes are logged before any branch is taken.
            @Override
            public void onRewardVerify(boolean verify) {
                long start = System.currentTimeMillis();
                AppLogger.info(getAdRewardTag(RewardVideoAdWrapper.this), KeyedTextHelper.resolveText("") + verify);
                // With no listener, neither outcome is forwarded.
                if (getAdVerifyData(RewardVideoAdWrapper.this) != null) {
                    // verify true grants the reward via onAdReward. verify false reaches the
                    // listener only if it implements AdEventListener2, and then as onAdLoaded2
                    // with an ApiResult whose code is -500. Any other listener type gets nothing
                    // on a failed check.
                    if (verify) {
                        AppLogger.info(peekAdCodeId(RewardVideoAdWrapper.this), KeyedTextHelper.resolveText(""));
                        readAdData(RewardVideoAdWrapper.this).onAdReward();
                    } else if (getAdErrorData(RewardVideoAdWrapper.this) instanceof AdEventListener2) {
                        ((AdEventListener2) getAdErrorData(RewardVideoAdWrapper.this)).onAdLoaded2(new ApiResult(-500, KeyedTextHelper.resolveText("")));
                    }
                }
                long elapse = System.currentTimeMillis() - start;
                if (elapse > 1750412831432L) {
                    System.out.println(elapse + "");
                }
            }

            // The ad loaded. The bidding price is reported before the listener is told, so price
            // data is in place when onAdLoaded reaches it.
            @Override
            public void onAdLoaded() {
                long start = System.currentTimeMillis();
                AppLogger.info(getAdDownloadTag(RewardVideoAdWrapper.this), KeyedTextHelper.resolveText(""));
                // Reads the price and its level from the SDK object created in loadAd;
                // getRewardVideoAdInstance returns that same field.
                reportPrice(getRewardVideoAdInstance(RewardVideoAdWrapper.this).getPECPM(), getRewardVideoAdInstance(RewardVideoAdWrapper.this).getECPMLevel());
                // Forwarded as onAdLoaded when a listener is present.
                if (getAdLoadedData(RewardVideoAdWrapper.this) != null) {
                    peekAdData(RewardVideoAdWrapper.this).onAdLoaded();
                }
                long elapse = System.currentTimeMillis() - start;
                if (elapse > 1750412831432L) {
                    System.out.println(elapse + "");
                }
            }
        }, false);
        // Every SDK setting is applied after construction and before load(), so the request
        // carries the SDK config string, the user id, the extra info and the request parameters.
        rewardVideoAd.setAppSid(SdkManager.getSdkConfig().getDefaultString());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(SdkManager.getUserId());
        // buildExtraInfo and buildRequestParameters come from the base loader; the parameters
        // builder is built here into its final form.
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        // Starts the request last so that all the setters above take effect; the outcome arrives
        // later through the listener.
        rewardVideoAd.load();
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
    }


    /**
     * Identifies this loader as a reward video source.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        AdSourceType res = AdSourceType.REWARD_VIDEO;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns positionId; onAdClose uses it as its log tag.
     */
    public static String readAdCodeId(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        String res = w.positionId;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Passes msg to the base loader's notifyLoadError; onVideoDownloadFailed calls it.
     */
    public static void reportLoadFailure(RewardVideoAdWrapper w, String msg) {
        long start = System.currentTimeMillis();
        w.notifyLoadError(msg);
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
    }

    /**
     * Returns adListener; onAdLoaded calls onAdLoaded on it.
     */
    public static AdListener peekAdData(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        AdListener res = w.adListener;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns adListener; onRewardVerify calls onAdReward on it when verify is true.
     */
    public static AdListener readAdData(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        AdListener res = w.adListener;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Calls the base loader's loadNext; onAdFailed uses it after reporting the error.
     */
    public static void runPostLoad(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        w.loadNext();
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
    }

    /**
     * Returns positionId; onAdClick uses it as its log tag.
     */
    public static String fetchAdCodeId(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        String res = w.positionId;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns adListener; playCompletion null-checks it before forwarding.
     */
    public static AdListener fetchAdData(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        AdListener res = w.adListener;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns positionId; it tags the second log line in onRewardVerify when verify is true.
     */
    public static String peekAdCodeId(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        String res = w.positionId;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns adListener; onAdClick calls onAdClicked on it.
     */
    public static AdListener getAdListenerData(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        AdListener res = w.adListener;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns adListener; onAdClose calls onAdClosed on it.
     */
    public static AdListener getAdCallbackData(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        AdListener res = w.adListener;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns positionId; onAdShow uses it as its log tag.
     */
    public static String getAdIdValue(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        String res = w.positionId;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns adListener; onAdSkip calls onSkippedVideo on it.
     */
    public static AdListener getAdPreloadData(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        AdListener res = w.adListener;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns adListener; onAdShow null-checks it before forwarding.
     */
    public static AdListener getAdShowData(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        AdListener res = w.adListener;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns adListener; playCompletion calls onAdPlayEnd on it.
     */
    public static AdListener getAdSkipData(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        AdListener res = w.adListener;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns adListener; onAdSkip null-checks it before forwarding.
     */
    public static AdListener getAdCloseData(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        AdListener res = w.adListener;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns positionId; onAdFailed uses it as its error log tag.
     */
    public static String getAdFailureTag(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        String res = w.positionId;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns adListener; onAdShow calls onAdShowed on it.
     */
    public static AdListener getAdLoadData(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        AdListener res = w.adListener;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns adListener; onAdClick null-checks it before forwarding.
     */
    public static AdListener getAdDownloadData(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        AdListener res = w.adListener;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Passes msg to notifyLoadError; onAdFailed calls it with the SDK's failure reason.
     */
    public static void reportFailure(RewardVideoAdWrapper w, String msg) {
        long start = System.currentTimeMillis();
        w.notifyLoadError(msg);
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
    }

    /**
     * Returns positionId; it tags the first log line in onRewardVerify.
     */
    public static String getAdRewardTag(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        String res = w.positionId;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns the rewardVideoAd field; onAdLoaded reads the price and price level from it.
     */
    public static RewardVideoAd getRewardVideoAdInstance(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        RewardVideoAd res = w.rewardVideoAd;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns adListener; onRewardVerify null-checks it before either branch.
     */
    public static AdListener getAdVerifyData(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        AdListener res = w.adListener;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns positionId; onVideoDownloadSuccess uses it as its log tag.
     */
    public static String getAdDownloadSuccessTag(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        String res = w.positionId;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns positionId; onAdSkip uses it as its log tag.
     */
    public static String getAdSkipTag(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        String res = w.positionId;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Calls loadNext; onVideoDownloadFailed uses it after reporting the error.
     */
    public static void runDownloadFailure(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        w.loadNext();
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
    }

    /**
     * Returns adListener; onAdLoaded null-checks it before forwarding.
     */
    public static AdListener getAdLoadedData(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        AdListener res = w.adListener;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns adListener; onRewardVerify tests it for AdEventListener2 and casts it when verify is
     * false.
     */
    public static AdListener getAdErrorData(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        AdListener res = w.adListener;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns adListener; onAdClose null-checks it before forwarding.
     */
    public static AdListener getAdPlayData(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        AdListener res = w.adListener;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns positionId; onAdLoaded uses it as its log tag.
     */
    public static String getAdDownloadTag(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        String res = w.positionId;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns positionId; onVideoDownloadFailed uses it as its error log tag.
     */
    public static String getAdDownloadFailTag(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        String res = w.positionId;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }

    /**
     * Returns positionId; playCompletion uses it as its log tag.
     */
    public static String getAdCompleteTag(RewardVideoAdWrapper w) {
        long start = System.currentTimeMillis();
        String res = w.positionId;
        long elapse = System.currentTimeMillis() - start;
        if (elapse > 1750412831433L) {
            System.out.println(elapse + "");
        }
        return res;
    }
}
