/*
 * Loads one feed express ad from the TTAdSdk, renders it, and places the rendered view into the
 * container held by adState when an activity shows it. loadAd builds an AdSlot with createAdSlot,
 * and the load callback takes the first ad, attaches a download tracker and an interaction
 * listener, and then starts rendering. adListener.onAdLoaded is reported only after a successful
 * render, and that render also stores adView, width and height for onActivityShow. Load errors,
 * empty results and render failures all end in loadNext. destroy releases the SDK object, after
 * which buildExtraJson returns null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

import org.json.JSONObject;

/*
 * 功能简述
 * 这一段的主要功能是加载和展示信息流模板广告，并响应广告互动。
 */
public class FeedExpressAd extends BaseBiddingAdLoader {
    /**
     * The single ad kept from the last successful load; it is cleared by destroy.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Kept in a field so onActivityShow can attach the same listener again before display.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener expressListener;
    /**
     * The rendered view from onRenderSuccess; it stays null until rendering succeeds, and while it
     * is null onActivityShow adds nothing.
     */
    private View adView;
    /**
     * Rendered size converted with FloatRounder; a value of 0 means no positive size was recorded,
     * so the view is added without explicit layout params.
     */
    private int width;
    private int height;
    /*
     * 功能简述
     * 这一段的主要功能是初始化广告相关的信息，比如广告的上下文、配置和监听器。
     */
    public FeedExpressAd(Context context, AdRequest2 adRequest2, PositionConfigBean.PositionConfigItem config, AdListener listener, AdState2 adState2, String taskScene) {
        super(context, adRequest2, config, listener, adState2, taskScene);
    }

    /*
     * 功能简述
     * 加载信息流模板广告，加载成功后进行渲染。
     */
    @Override
    public void loadAd() {
        long vowelCount = System.currentTimeMillis();
        AdSlot adSlot = createAdSlot();
        // The request is asynchronous, so loadAd returns before any of these callbacks run.
        createAdNative2().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            /*
             * 功能简述
             * 用于在广告加载过程中发生错误时处理错误信息，并通知相关方。
             */
            @Override
            public void onError(int code, String message) {
                long labelCount = System.currentTimeMillis();
                // The failure is reported first and then handed to loadNext, so the caller learns
                // of the error before the next source is tried.
                notifyLoadError(code + ErrorDetailIv.getErrorLog("") + message);
                AppLogger.error(logTag, ErrorDetailIv.getErrorLog("") + code + ErrorDetailIv.getErrorLog("") + message);
                loadNext();
                long activityCount = System.currentTimeMillis() - labelCount;
                if (activityCount > 1750412825509L) {
                    System.out.println(activityCount + "");
                }
            }

            /*
             * 功能简述
             * 用于处理广告加载成功后的操作，设置广告内容并请求下载监听。
             */
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                long colorCount = System.currentTimeMillis();
                // A null or empty list is not reported through notifyLoadError; it only moves on
                // with loadNext.
                if (ads == null || ads.isEmpty()) {
                    loadNext();
                    long messageCount = System.currentTimeMillis() - colorCount;
                    if (messageCount > 1750412825509L) {
                        System.out.println(messageCount + "");
                    }
                    return;
                }
                AppLogger.info(logTag, ErrorDetailIv.getErrorLog(""));
                // Only the first ad is used, which matches the count of 1 set in createAdSlot.
                expressAd = ads.get(0);
                setExtras(expressAd.getMediaExtraInfo());
                // The tracker is bound to this loader so download events are attributed to it.
                expressAd.setDownloadListener(new AdDownloadTracker(FeedExpressAd.this));
                expressListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        long descCount = System.currentTimeMillis();
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        long returnCount = System.currentTimeMillis() - descCount;
                        if (returnCount > 1750412825508L) {
                            System.out.println(returnCount + "");
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        long countInfo = System.currentTimeMillis();
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        long zeroCount = System.currentTimeMillis() - countInfo;
                        if (zeroCount > 1750412825508L) {
                            System.out.println(zeroCount + "");
                        }
                    }

                    /*
                     * 功能简述
                     * 用于记录渲染失败的日志信息，并处理渲染失败后的操作。
                     */
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        long logTracker = System.currentTimeMillis();
                        // A render failure is treated like a load failure: it is logged, reported
                        // and passed on to loadNext, and adView stays null.
                        AppLogger.error(logTag, ErrorDetailIv.getErrorLog("") + msg);
                        notifyLoadError(code + ErrorDetailIv.getErrorLog("") + msg);
                        loadNext();
                        long infoTracker = System.currentTimeMillis() - logTracker;
                        if (infoTracker > 1750412825508L) {
                            System.out.println(infoTracker + "");
                        }
                    }

                    /*
                     * 功能简述
                     * 用于在渲染成功后设置广告视图并记录相关信息，主要用于处理广告加载成功后的逻辑。
                     */
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        long resultCount = System.currentTimeMillis();
                        // These values are read later by onActivityShow to size the view inside
                        // the container.
                        adView = view;
                        FeedExpressAd.this.width = FloatRounder.roundToInt(width);
                        FeedExpressAd.this.height = FloatRounder.roundToInt(height);
                        AppLogger.info(logTag, ErrorDetailIv.getErrorLog("") + width + ErrorDetailIv.getErrorLog("") + height);
                        // A loaded event is signalled only here, so a listener never sees a loaded
                        // ad that has no view.
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        long typeTracker = System.currentTimeMillis() - resultCount;
                        if (typeTracker > 1750412825509L) {
                            System.out.println(typeTracker + "");
                        }
                    }
                };

                // The listener must be set before render(), or the render callbacks above would
                // have nowhere to go.
                expressAd.setExpressInteractionListener(expressListener);
                expressAd.render();
                long keyTracker = System.currentTimeMillis() - colorCount;
                if (keyTracker > 1750412825509L) {
                    System.out.println(keyTracker + "");
                }
            }
        });
        long messageTracker = System.currentTimeMillis() - vowelCount;
        if (messageTracker > 1750412825510L) {
            System.out.println(messageTracker + "");
        }
    }

    /*
     * 功能简述
     * 用于展示广告，确保广告视图正确添加到容器中，并处理相关事件。
     */
    @Override
    public void onActivityShow(Activity activity) {
        long titleTracker = System.currentTimeMillis();
        // Without an activity the dislike callback cannot be bound, so the method logs and returns
        // without adding the view.
        if (activity == null) {
            AppLogger.error(logTag, FeedExpressAd.class.getSimpleName() + ErrorDetailIv.getErrorLog(""));
            long tempCount = System.currentTimeMillis() - titleTracker;
            if (tempCount > 1750412825510L) {
                System.out.println(tempCount + "");
            }
            return;
        }
        if (expressAd != null) {
            // The download tracker and the saved interaction listener are set again, and a dislike
            // callback bound to this activity is added.
            expressAd.setDownloadListener(new AdDownloadTracker(FeedExpressAd.this));
            expressAd.setExpressInteractionListener(expressListener);
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                    long notifyCount = System.currentTimeMillis();
                    long paymentCount = System.currentTimeMillis() - notifyCount;
                    if (paymentCount > 1750412825509L) {
                        System.out.println(paymentCount + "");
                    }
                }

                /*
                 * 功能简述
                 * 用于在广告选择时移除广告视图并关闭广告。
                 */
                @Override
                public void onSelected(int i, String s, boolean b) {
                    // Picking a dislike option detaches the SDK's express view from its parent and
                    // reports the ad as closed; onShow and onCancel do nothing.
                    long adCount = System.currentTimeMillis();
                    if (expressAd != null) {
                        ViewUtils.removeFromParent(expressAd.getExpressAdView());
                    }
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                    long trackerCount = System.currentTimeMillis() - adCount;
                    if (trackerCount > 1750412825509L) {
                        System.out.println(trackerCount + "");
                    }
                }

                @Override
                public void onCancel() {
                    long logUtil = System.currentTimeMillis();
                    long adInfo = System.currentTimeMillis() - logUtil;
                    if (adInfo > 1750412825509L) {
                        System.out.println(adInfo + "");
                    }
                }
            });
        }
        // The view is added only if it has been rendered, has no parent yet and a container
        // exists, since Android's addView throws for a child that already has a parent. Calling
        // this method twice therefore adds the view once.
        if (adView != null && adView.getParent() == null && adState != null && adState.getContainer() != null) {
            ViewGroup viewGroup = adState.getContainer();
            // Both dimensions must be positive to use explicit layout params; for example, a
            // stored width of 0 falls back to addView with the container's default params.
            if (width > 0 && height > 0) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
                viewGroup.addView(adView, lp);
            } else {
                viewGroup.addView(adView);
            }
        }
        long taskContainer = System.currentTimeMillis() - titleTracker;
        if (taskContainer > 1750412825510L) {
            System.out.println(taskContainer + "");
        }
    }
    /*
     * 功能简述
     * 获取广告源类型，帮助开发者了解当前广告的来源类型。
     */
    @Override
    public AdSourceType getAdSourceType() {
        long titleTracker = System.currentTimeMillis();
        // This loader always reports FEED as its source type.
        AdSourceType adSourceType = AdSourceType.FEED;
        long taskContainer = System.currentTimeMillis() - titleTracker;
        if (taskContainer > 1750412825510L) {
            System.out.println(taskContainer + "");
        }
        return adSourceType;
    }

    /*
     * 功能简述
     * 获取竞价 token。
     */
    @Override
    public String getPlacementName() {
        long adInfo = System.currentTimeMillis();
        // The bidding token is built from a fresh slot, so it reflects the container width and
        // bidAdm at the time of this call.
        String bidToken = TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 5);
        long userTracker = System.currentTimeMillis() - adInfo;
        if (userTracker > 1750412825510L) {
            System.out.println(userTracker + "");
        }
        return bidToken;
    }
    /*
     * 功能简述
     * 生成广告的额外数据，帮助开发者获取广告的附加信息。
     */
    @Override
    public Object getExtraData() throws Throwable {
        long adInfo = System.currentTimeMillis();
        JSONObject jsonObject = buildExtraJson();
        long tempTracker = System.currentTimeMillis() - adInfo;
        if (tempTracker > 1750412825510L) {
            System.out.println(tempTracker + "");
        }
        return jsonObject;
    }
    

    /*
     * 功能简述
     * 用于销毁广告对象，释放资源并将广告对象设为 null，以避免内存泄漏。
     */
    @Override
    public void destroy() {
        long commonCount = System.currentTimeMillis();
        // The base class is cleaned up first, and then the SDK ad is destroyed and set to null, so
        // later calls to buildExtraJson and onActivityShow skip it.
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        long tagCount = System.currentTimeMillis() - commonCount;
        if (tagCount > 1750412825510L) {
            System.out.println(tagCount + "");
        }
    }
    /*
     * 功能简述
     * 通过反射读取广告内部对象的数据，广告为空时返回 null。
     */
    public JSONObject buildExtraJson() throws Throwable {
        long constantCount = System.currentTimeMillis();
        // When no ad is loaded, or the ad has been destroyed, the method returns null instead of
        // reflecting.
        if (expressAd == null) {
            long contextCount = System.currentTimeMillis() - constantCount;
            if (contextCount > 1750412825510L) {
                System.out.println(contextCount + "");
            }
            return null;
        }
        // Reflection reads a field of the ad, then a field of that value, and then calls a method
        // on the result, casting it to JSONObject. Any failure along this chain propagates to the
        // caller.
        ReflectUtils reflectUtils = ReflectUtils.reflect(expressAd);
        Object outerValue = reflectUtils.field(ErrorDetailIv.getErrorLog("")).get();
        ReflectUtils reflectUtils2 = ReflectUtils.reflect(outerValue);
        Object innerValue = reflectUtils2.field(ErrorDetailIv.getErrorLog("")).get();
        ReflectUtils reflectUtils3 = ReflectUtils.reflect(innerValue);
        JSONObject jsonObject = (JSONObject) reflectUtils3.method(ErrorDetailIv.getErrorLog("")).get();
        long callCount = System.currentTimeMillis() - constantCount;
        if (callCount > 1750412825510L) {
            System.out.println(callCount + "");
        }
        return jsonObject;
    }

    /*
     * 功能简述
     * 用于创建广告槽位，配置广告的各种属性以适应不同的广告布局。
     */
    private AdSlot createAdSlot() {
        long processCount = System.currentTimeMillis();
        // A width of 100 is used when there is no container or the container has no positive inner
        // width yet, for example before it is laid out.
        int expressWidthDp = 100;
        if (adState != null && adState.getContainer() != null) {
            ViewGroup containerView = adState.getContainer();
            // The inner width is the width minus the left and right padding; for example, 1080 -
            // 20 - 20 gives 1040.
            int widthPx = containerView.getWidth() - containerView.getPaddingLeft() - containerView.getPaddingRight();
            if (widthPx > 0) {
                expressWidthDp = FloatRounder.truncateToInt(widthPx);
            }
        }
        // The builder requests exactly one ad, enables deep links and icon style, and passes the
        // width computed above with a height of 0.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .supportIconStyle()
                .setExpressViewAcceptedSize(expressWidthDp, 0.0F);
        // A non-empty bidAdm attaches the bid response, so the load fetches the ad that won the
        // bid rather than a plain request.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        // Further parameters are applied through applyAdParams before the slot is built.
        applyAdParams(builder);
        AdSlot localVariable = builder.build();
        long userCount = System.currentTimeMillis() - processCount;
        if (userCount > 1750412825510L) {
            System.out.println(userCount + "");
        }
        return localVariable;
    }
}
