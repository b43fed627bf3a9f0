/*
 * Loads and shows one rewarded video through the com.bytedance openadsdk library. loadAd asks the
 * SDK for an ad. On failure it tears down, reports the error and moves on with loadNext. On
 * success it keeps the ad, attaches an interaction listener and reports onAdLoaded. onActivityShow
 * later registers requestId with its event list in AdManager2 and starts playback, and the
 * interaction callbacks then drive the listener through show, click, reward, completion and close.
 * Two pieces of shared state link these steps: shown records that onAdShow has run, which changes
 * how a later video error is reported, and callbackSent lets at most one reward reach the
 * listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 激励广告加载器，实现激励视频广告的加载与展示逻辑。
 *
 * 功能特性：
 * - 继承 BaseBiddingAdLoader，支持 bidding 竞价；
 * - 通过 TTAdNative 的 loadRewardVideoAd 方法加载激励视频广告；
 * - 实现 RewardVideoAdListener 监听广告加载成功、错误与缓存状态；
 * - 实现 RewardAdInteractionListener 处理广告展示过程中的各种交互事件；
 * - 支持广告竞价（supportsBidding）、事件上报、广告生命周期管理。
 */
public class RewardVideoAdapter extends BaseBiddingAdLoader {

    // 请求标识，用于区分单次广告请求
    private String requestId;
    // 展示时随请求标识一起登记的事件列表
    private ArrayList<String> eventLog;
    // 激励视频广告对象，由平台加载后回调填充
    private TTRewardVideoAd rewardVideoAd;
    // 标记广告是否已展示
    private boolean shown = false;
    // 标记是否已触发奖励回调（避免重复触发）
    private final AtomicBoolean callbackSent = new AtomicBoolean(false);
    // 激励广告交互监听器，处理广告生命周期内各类事件（如关闭、点击等）
    private TTRewardVideoAd.RewardAdInteractionListener rewardListener;
    /**
     * 构造方法，初始化激励广告相关变量。
     * @param context 上下文
     * @param adSlot 广告请求配置
     * @param placement 广告位配置项，包含广告位类型等基础信息
     * @param adListener 通用广告监听器，处理广告加载/播放结果回调
     * @param controller 广告状态信息
     * @param apiKey 传给父类的标识字符串
     */
        public RewardVideoAdapter(Context context,
                    AdRequest2 adSlot,
                    PositionConfigBean.PositionConfigItem placement,
                    AdListener adListener,
                    AdState2 controller,
                    String apiKey) {

        // 调用父类构造方法，完成基础参数（上下文、广告样式、监听器等）的初始化
        super(context, adSlot, placement, adListener, controller, apiKey);

        // 生成请求ID：前缀 + 广告位类型 + 对象哈希码
        // 作用：展示时与事件列表一起登记，用于标识本次广告请求
        this.requestId = KeyedTextHelper.resolveText("") + placement.getAdPositionType() + hashCode();

        // 初始化事件列表
        this.eventLog = new ArrayList<>();
        // The list gets this one entry and no code in this class adds more, so each registration
        // in onActivityShow passes a one-element list together with requestId.
        this.eventLog.add(KeyedTextHelper.resolveText(""));
    }

    /**
     * 核心加载逻辑：创建并加载穿山甲激励广告
     */
    @Override
    public void loadAd() {
        long methodStartTime = System.currentTimeMillis();
        try {
            // 创建广告请求：通过 TTAdNative 加载激励广告
            TTAdNative adNative = createAdNative2();
            // The slot is built by buildAdSlot, which getPlacementName also calls when it asks for
            // a bidding token.
            adNative.loadRewardVideoAd(buildAdSlot(), new TTAdNative.RewardVideoAdListener() {

                /**
                 * 广告加载失败回调
                 * @param code 错误码
                 * @param message 错误描述信息
                 */
                @Override
                public void onError(int code, String message) {
                    long callbackStartTime = System.currentTimeMillis();
                    try {
                        // 记录错误日志，包含类名、广告位ID、上报键、错误码和描述
                        AppLogger.error(logTag,
                                RewardVideoAdapter.this.getClass().getSimpleName() + KeyedTextHelper.resolveText("") + positionId +
                                        KeyedTextHelper.resolveText("") + sessionId +
                                        KeyedTextHelper.resolveText("") + code + KeyedTextHelper.resolveText("") + message);

                        // The order matters: the adapter is destroyed first, then the failure is
                        // reported, then loadNext runs. The listener has therefore seen this
                        // failure before the next attempt starts.
                        destroy();

                        // 上报加载失败：错误码 + 描述
                        notifyLoadError(code + KeyedTextHelper.resolveText("") + message);
                        loadNext();

                    } finally {
                        long callbackTime = System.currentTimeMillis() - callbackStartTime;
                        if (callbackTime > 1750412825497L) {
                            System.out.println(callbackTime + "");
                        }
                    }
                }

                /**
                 * 广告加载成功回调
                 * @param rewardVideoAd 加载成功的激励广告对象
                 */
                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                    long callbackStartTime = System.currentTimeMillis();
                    // The ad is stored in the field first, because the extras, the download
                    // listener and the interaction listener are all read back from that field in
                    // the steps below.
                    try {
                        // 记录广告加载成功日志
                        AppLogger.info(logTag, RewardVideoAdapter.this.getClass().getSimpleName() +
                                KeyedTextHelper.resolveText("") + positionId +
                                KeyedTextHelper.resolveText("") + sessionId);

                        // 保存加载成功的广告对象
                        RewardVideoAdapter.this.rewardVideoAd = rewardVideoAd;

                        // 保存广告的额外信息
                        setExtras(RewardVideoAdapter.this.rewardVideoAd.getMediaExtraInfo());

                        // 设置下载监听器
                        RewardVideoAdapter.this.rewardVideoAd.setDownloadListener(new AdDownloadTracker(RewardVideoAdapter.this));

                        // 设置广告交互监听器，处理广告展示/关闭/点击等交互事件
                        rewardListener = new TTRewardVideoAd.RewardAdInteractionListener() {

                            /** 广告关闭回调 */
                            @Override
                            public void onAdClose() {
                                long callbackStartTime = System.currentTimeMillis();
                                try {
                                    AppLogger.info(logTag, RewardVideoAdapter.this.getClass().getSimpleName() + KeyedTextHelper.resolveText(""));
                                    // Closing always reports completion and then closing, whether
                                    // or not a reward arrived. The session key is refreshed from
                                    // AdManager2's current state between the two calls, so
                                    // onAdClosed runs against updated adStatistics. With no
                                    // listener, nothing is reported and the key is not refreshed.
                                    if (adListener != null) {
                                        adListener.onAdCompleted();
                                        adStatistics.setSessionKey(AdManager2.getInstance().getCurrentState());
                                        adListener.onAdClosed();
                                    }

                                } finally {
                                    long callbackTime = System.currentTimeMillis() - callbackStartTime;
                                    if (callbackTime > 1750412825496L) {
                                        System.out.println(callbackTime + "");
                                    }
                                }
                            }

                            /** 广告展示回调 */
                            @Override
                            public void onAdShow() {
                                long callbackStartTime = System.currentTimeMillis();
                                try {
                                    AppLogger.info(logTag, KeyedTextHelper.resolveText("") + positionId +
                                            KeyedTextHelper.resolveText("") + sessionId);

                                    // Uses the same requestId that onActivityShow registered just
                                    // before calling showRewardVideoAd. The boolean result is
                                    // stored on adStatistics as its verified flag.
                                    boolean valid = AdManager2.getInstance().verifyRequest(requestId);
                                    adStatistics.setVerified(valid);

                                    // This second check combines a resolved key with
                                    // adStatistics.getHeader3(), and its result is kept as the
                                    // statistics flag.
                                    boolean legacyFlag = AdManager2.getInstance().checkFlag(
                                            KeyedTextHelper.resolveText(""),
                                            adStatistics.getHeader3()
                                    );
                                    adStatistics.setFlag(legacyFlag);

                                    // Set before the listener is told. onVideoError reads it: once
                                    // it is true, a later playback error is only logged and
                                    // tracked, not reported as an ad error.
                                    shown = true;

                                    if (adListener != null) {
                                        adListener.onAdShowed();
                                    }

                                    // When adState is null, an empty label is recorded instead.
                                    AdSingleton.getInstance(SdkManager.getApplication()).recordLabel(
                                            adState != null ?
                                                    adState.getPlacement() : "");

                                } finally {
                                    long callbackTime = System.currentTimeMillis() - callbackStartTime;
                                    if (callbackTime > 1750412825496L) {
                                        System.out.println(callbackTime + "");
                                    }
                                }
                            }

                            /** 视频条点击回调 */
                            @Override
                            public void onAdVideoBarClick() {
                                long callbackStartTime = System.currentTimeMillis();
                                try {
                                    AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                                    if (adListener != null) {
                                        // The session key is refreshed only when a listener
                                        // exists, right before onAdClicked, in the same way
                                        // onAdClose refreshes it before onAdClosed.
                                        adStatistics.setSessionKey(AdManager2.getInstance().getCurrentState());
                                        adListener.onAdClicked();
                                    }

                                } finally {
                                    long callbackTime = System.currentTimeMillis() - callbackStartTime;
                                    if (callbackTime > 1750412825496L) {
                                        System.out.println(callbackTime + "");
                                    }
                                }
                            }

                            /**
                             * 奖励到账回调（激励广告核心回调）
                             * @param success 奖励是否到账成功
                             * @param rewardType 奖励类型
                             * @param extras 额外参数（包含奖励内容、错误码等）
                             */
                            @Override
                            public void onRewardArrived(boolean success, int rewardType, Bundle extras) {
                                long callbackStartTime = System.currentTimeMillis();
                                try {
                                    // 解析额外参数（包含奖励内容、错误信息等）
                                    AdParams adParams = new AdParams(extras);
                                    // AdParams is built from the SDK's extras Bundle, and its
                                    // count, title and scale are logged for every outcome,
                                    // successful or not.
                                    AppLogger.info(logTag, KeyedTextHelper.resolveText("") + success +
                                            KeyedTextHelper.resolveText("") + rewardType + KeyedTextHelper.resolveText("") + adParams.getCount() +
                                            KeyedTextHelper.resolveText("") + adParams.getTitle() +
                                            KeyedTextHelper.resolveText("") + adParams.getScale());

                                    // A failed arrival leaves callbackSent untouched, so a later
                                    // successful arrival can still deliver the reward.
                                    if (!success) {
                                        // 奖励到账失败：记录错误并回调通用监听器
                                        AppLogger.warn(logTag, KeyedTextHelper.resolveText("") + adParams.getTypeId() +
                                                KeyedTextHelper.resolveText("") + adParams.getSubtitle());

                                        // The type id and subtitle from the extras become the
                                        // error code and message. notifyAdError decides which
                                        // listener method receives them.
                                        notifyAdError(adParams.getTypeId(), adParams.getSubtitle());

                                    } else {
                                        // 奖励到账成功：根据奖励类型处理
                                        if (rewardType == 0) {
                                            // 普通激励奖励到账
                                            AppLogger.debug(logTag, KeyedTextHelper.resolveText("") +
                                                    adParams.getCount() + KeyedTextHelper.resolveText("") + adParams.getTitle());

                                            // compareAndSet flips callbackSent from false to true
                                            // only for the first successful arrival. If the SDK
                                            // reports a reward twice, for example once with type 0
                                            // and again with another type, onAdReward runs only
                                            // once. When adListener is null the flag stays false.
                                            // Nothing in this class resets it, so each instance
                                            // rewards at most once.
                                            if (adListener != null) {
                                                // 原子操作确保奖励回调不会重复触发
                                                if (callbackSent.compareAndSet(false, true)) {
                                                    adListener.onAdReward();
                                                }
                                            }

                                        } else {
                                            // 其他奖励类型到账，同样回调通用监听器
                                            if (adListener != null) {
                                                // This is the same single-delivery guard as the
                                                // type-0 branch. The flag is shared, so a reward
                                                // delivered through either branch blocks the other.
                                                if (callbackSent.compareAndSet(false, true)) {
                                                    adListener.onAdReward();
                                                }
                                            }
                                        }
                                    }

                                } finally {
                                    long callbackTime = System.currentTimeMillis() - callbackStartTime;
                                    if (callbackTime > 1750412825496L) {
                                        System.out.println(callbackTime + "");
                                    }
                                }
                            }

                            /**
                             * 激励验证回调（旧版接口，建议优先使用 onRewardArrived）
                             * @param isVerified 奖励是否验证通过
                             * @param rewardAmount 奖励数量
                             * @param rewardName 奖励名称
                             * @param errorCode 错误码
                             * @param errorMessage 错误信息
                             */
                            @Override
                            @Deprecated
                            public void onRewardVerify(boolean isVerified, int rewardAmount, String rewardName,
                                                       int errorCode, String errorMessage) {
                                long callbackStartTime = System.currentTimeMillis();
                                try {
                                    // Only the verification result is logged. Rewards are
                                    // delivered solely from onRewardArrived, so this callback
                                    // never calls onAdReward.
                                    AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + isVerified);

                                } finally {
                                    long callbackTime = System.currentTimeMillis() - callbackStartTime;
                                    if (callbackTime > 1750412825497L) {
                                        System.out.println(callbackTime + "");
                                    }
                                }
                            }

                            /** 视频被跳过回调 */
                            @Override
                            public void onSkippedVideo() {
                                long callbackStartTime = System.currentTimeMillis();
                                try {
                                    // Skipping only forwards to the listener and changes neither
                                    // shown nor callbackSent.
                                    if (adListener != null) {
                                        adListener.onSkippedVideo();
                                    }

                                } finally {
                                    long callbackTime = System.currentTimeMillis() - callbackStartTime;
                                    if (callbackTime > 1750412825497L) {
                                        System.out.println(callbackTime + "");
                                    }
                                }
                            }

                            /** 视频播放完成回调 */
                            @Override
                            public void onVideoComplete() {
                                long callbackStartTime = System.currentTimeMillis();
                                try {
                                    AppLogger.info(logTag, RewardVideoAdapter.this.getClass().getSimpleName() + KeyedTextHelper.resolveText(""));
                                    // The listener hears onAdPlayEnd before the timing is tracked.
                                    if (adListener != null) {
                                        adListener.onAdPlayEnd();
                                    }

                                    // 上报视频完成事件
                                    AdSingleton.getInstance(SdkManager.getApplication()).trackTiming();

                                } finally {
                                    long callbackTime = System.currentTimeMillis() - callbackStartTime;
                                    if (callbackTime > 1750412825497L) {
                                        System.out.println(callbackTime + "");
                                    }
                                }
                            }

                            /** 视频播放错误回调 */
                            @Override
                            public void onVideoError() {
                                long callbackStartTime = System.currentTimeMillis();
                                try {
                                    // The verifyRequest result is ignored here, unlike in
                                    // onAdShow. The call still happens before anything is logged.
                                    AdManager2.getInstance().verifyRequest(requestId);

                                    AppLogger.info(logTag, RewardVideoAdapter.this.getClass().getSimpleName() + KeyedTextHelper.resolveText("") +
                                            positionId + KeyedTextHelper.resolveText("") + sessionId);

                                    AdSingleton.getInstance(SdkManager.getApplication()).trackTiming();

                                    // 检查广告是否过期
                                    boolean expired = (RewardVideoAdapter.this.rewardVideoAd != null) &&
                                            (System.currentTimeMillis() > RewardVideoAdapter.this.rewardVideoAd.getExpirationTimestamp());

                                    // expired is true only when an ad is stored and the current
                                    // time is past its expiration timestamp; with no stored ad it
                                    // is false. For example, with an expiration timestamp of 1000
                                    // and a current time of 1500, expired is true and the extra
                                    // resolved text is appended to the failure message.
                                    logFailure(
                                            KeyedTextHelper.resolveText("") + (expired ? KeyedTextHelper.resolveText("") : ""));

                                    // 未展示时，通知加载错误
                                    if (!shown) {
                                        // Only errors that arrive before onAdShow reach the
                                        // listener, and they carry code -500. After the ad has
                                        // shown, the failure is only logged and tracked.
                                        notifyAdError(-500, KeyedTextHelper.resolveText(""));
                                    }

                                } finally {
                                    long callbackTime = System.currentTimeMillis() - callbackStartTime;
                                    if (callbackTime > 1750412825497L) {
                                        System.out.println(callbackTime + "");
                                    }
                                }
                            }
                        };

                        // 将交互监听器设置到广告对象
                        RewardVideoAdapter.this.rewardVideoAd.setRewardAdInteractionListener(rewardListener);

                        // 回调通用监听器，通知广告加载成功
                        if (adListener != null) {
                            // onAdLoaded is the last step, after setRewardAdInteractionListener,
                            // so a caller that shows straight away finds the ad stored and the
                            // listener attached.
                            adListener.onAdLoaded();
                        }

                    } finally {
                        long callbackTime = System.currentTimeMillis() - callbackStartTime;
                        if (callbackTime > 1750412825497L) {
                            System.out.println(callbackTime + "");
                        }
                    }
                }

                /** 广告缓存成功回调（无参数版本） */
                @Override
                public void onRewardVideoCached() {
                    long callbackStartTime = System.currentTimeMillis();
                    // Neither cache callback acts. The adapter reports readiness from
                    // onRewardVideoAdLoad, not when caching finishes.
                    try {
                        // 空实现
                    } finally {
                        long callbackTime = System.currentTimeMillis() - callbackStartTime;
                        if (callbackTime > 1750412825497L) {
                            System.out.println(callbackTime + "");
                        }
                    }
                }

                /**
                 * 广告缓存成功回调（带参数版本）
                 * @param rewardVideoAd 缓存成功的广告对象
                 */
                @Override
                public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
                    long callbackStartTime = System.currentTimeMillis();
                    // The ad passed here is not stored, so the field keeps the one set in
                    // onRewardVideoAdLoad.
                    try {
                        // 空实现
                    } finally {
                        long callbackTime = System.currentTimeMillis() - callbackStartTime;
                        if (callbackTime > 1750412825497L) {
                            System.out.println(callbackTime + "");
                        }
                    }
                }
            });

        } finally {
            long methodTime = System.currentTimeMillis() - methodStartTime;
            if (methodTime > 1750412825498L) {
                System.out.println(methodTime + "");
            }
        }
    }

    /**
     * 通知监听器广告失败：支持带错误信息的监听器收到错误码与描述，其余只收到失败通知。
     */
    private void notifyAdError(int code, String message) {
        long methodStartTime = System.currentTimeMillis();
        try {
            // The field is read once into a local, so the null check, the type check and the call
            // all use the same listener.
            AdListener listener = adListener;
            if (listener != null) {
                // Listeners that implement AdEventListener2 receive the code and the message
                // wrapped in an ApiResult. Any other listener gets only the message through
                // onAdFailed, so the code is dropped. For example, code -500 reaches an
                // AdEventListener2 as ApiResult(-500, message), while a plain AdListener sees only
                // message.
                if (listener instanceof AdEventListener2) {
                    ((AdEventListener2) listener).onAdError(new ApiResult(code, message));
                } else {
                    listener.onAdFailed(message);
                }
            }

        } finally {
            long methodTime = System.currentTimeMillis() - methodStartTime;
            if (methodTime > 1750412825498L) {
                System.out.println(methodTime + "");
            }
        }
    }

    /** 广告展示实现 */
    @Override
    public void onActivityShow(Activity activity) {
        long methodStartTime = System.currentTimeMillis();
        try {
            // Nothing happens when no ad has loaded yet or no activity is given, so a call before
            // onRewardVideoAdLoad has no effect. The interaction listener is attached again before
            // playback. requestId is registered before showRewardVideoAd, so the verifyRequest
            // lookup in onAdShow comes after the registration.
            if (rewardVideoAd != null && activity != null) {
                // 设置广告交互监听器
                rewardVideoAd.setRewardAdInteractionListener(rewardListener);

                // 登记本次展示的请求ID与事件列表
                AdManager2.getInstance().registerRequest(requestId, eventLog);
                // 调用平台接口展示激励视频广告
                rewardVideoAd.showRewardVideoAd(activity);
            }

        } finally {
            long methodTime = System.currentTimeMillis() - methodStartTime;
            if (methodTime > 1750412825498L) {
                System.out.println(methodTime + "");
            }
        }
    }

    /** 支持竞价广告 */
    @Override
    public boolean supportsBidding() {
        long methodStartTime = System.currentTimeMillis();
        try {
            // Always true, so this adapter takes part in bidding.
            return true;

        } finally {
            long methodTime = System.currentTimeMillis() - methodStartTime;
            if (methodTime > 1750412825498L) {
                System.out.println(methodTime + "");
            }
        }
    }

    /** 获取竞价 token */
    @Override
    public String getPlacementName() {
        long methodStartTime = System.currentTimeMillis();
        try {
            // Asks the SDK's ad manager for a bidding token built from a fresh ad slot. Whatever
            // the method's name suggests, the string it returns is that token.
            return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 7);

        } finally {
            long methodTime = System.currentTimeMillis() - methodStartTime;
            if (methodTime > 1750412825498L) {
                System.out.println(methodTime + "");
            }
        }
    }

    /** 构建竞价所需数据 */
    @Override
    public Object getExtraData() throws Throwable {
        long methodStartTime = System.currentTimeMillis();
        try {
            // Delegates to buildBidInfo, so any Throwable raised while building the bid data
            // propagates to the caller.
            return buildBidInfo();

        } finally {
            long methodTime = System.currentTimeMillis() - methodStartTime;
            if (methodTime > 1750412825498L) {
                System.out.println(methodTime + "");
            }
        }
    }

    /**
     * 构建竞价参数，用于竞价请求。
     */
    public JSONObject buildBidInfo() throws Throwable {
        long methodStartTime = System.currentTimeMillis();
        try {
            // Passes the stored ad, which stays null until onRewardVideoAdLoad has run. How a null
            // ad is handled is decided inside parseResponse.
            JSONObject result = parseResponse(rewardVideoAd);
            return result;

        } finally {
            long methodTime = System.currentTimeMillis() - methodStartTime;
            if (methodTime > 1750412825498L) {
                System.out.println(methodTime + "");
            }
        }
    }

    /** A rewarded video (its bidding token is asked for the SDK's reward-video type). */
    @Override
    public AdSourceType getAdSourceType() {
        // A fixed value that does not depend on whether an ad has loaded.
        return AdSourceType.REWARD_VIDEO;
    }
}
