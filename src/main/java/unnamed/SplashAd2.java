/*
 * Loads and shows a CSJ splash ad for one position, with an optional floating click-eye view.
 * loadAd builds an AdSlot with createSplashSlot and asks the SDK for a splash ad. Render success
 * stores the ad in splashAd, reports it loaded and forwards show, click and close events to
 * adListener. Load or render failure destroys the loader, reports the error and moves on with
 * loadNext. show only works after that render success: it puts the ad in the adState container
 * and, when useIcon is set, wires a SplashClickEyeHandler to the shared SplashClickEyeManager
 * singleton. The bidding token and bid response are built from the same slot and the stored ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 开屏广告。
 *
 * 可选 click-eye 视图。
 */
public class SplashAd2 extends BaseBiddingAdLoader {

    /**
     * 是否使用了 click-eye view。
     */
    private final boolean useIcon;

    /**
     * 构建开屏广告加载器。
     *
     * @param context         上下文。
     * @param adRequest2      请求参数。
     * @param positionConfig  广告配置。
     * @param listener        生命周期回调。
     * @param md              容器。
     * @param placementName placementName Log tag
     */
    public SplashAd2(Context context, AdRequest2 adRequest2,
                     PositionConfigBean.PositionConfigItem positionConfig, AdListener listener, AdState2 md, String placementName) {
        // useIcon is read once here and is final, so the same config decides the slot-building
        // path, whether show binds a click-eye view and whether the manager is reset on close.
        super(context, adRequest2, positionConfig, listener, md, placementName);
        useIcon = positionConfig.isUseIcon();
    }

    /**
     * 引用原始 splash
     */
    private CSJSplashAd splashAd;

    /**
     * click-eye 视图。
     */
    private SplashClickEyeManager clickEyeManager;

    /**
     * 处理 click-eye 事件。
     */
    private SplashAd2.SplashClickEyeHandler clickEyeHandler;

    /**
     * 检测 splash 的准备状态。
     */
    private void checkSplashAdReady() {
        // Only reports click-eye readiness and changes no state. With useIcon set and a bound
        // manager, it logs the flag and may show a toast. With useIcon set but no manager, because
        // show never reached bindClickEye, it does nothing. Without useIcon it writes one debug
        // line.
        long startTime = System.currentTimeMillis();
        // 如果用了 click-eye view
        if (useIcon && clickEyeManager != null) {
            // 尝试获取当前的准备状态
            boolean ready = clickEyeManager.isReady();
            // 刷出状态
            String msg = KeyedTextHelper.resolveText("") + ready;
            // The message ends with the boolean, so the log and the toast both carry the readiness
            // value that was read.
            AppLogger.warn(null, msg);
            // 开关开启且未就绪时弹出提示
            if (SdkManager.isConfigEnabled() && !ready) {
                // The toast appears only when both conditions hold: the SDK config switch is on
                // and the click-eye is not ready. A ready click-eye, or a disabled switch,
                // produces only the log line.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        } else if (!useIcon) {
            // 未使用 click-eye
            AppLogger.debug(null, KeyedTextHelper.resolveText(""));
        }
        long endTime = System.currentTimeMillis();
        long durationTime = 1750412825517L;
        if ((endTime - startTime) > durationTime) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 绑定 click-eye 视图。
     *
     * @param activity 上下文。
     * @param ad       穿山甲开屏广告。
     * @param extra    额外视图。
     */
    private void bindClickEye(Activity activity, CSJSplashAd ad, View extra) {
        // Binds only when both the ad and its splash view are non-null. Otherwise clickEyeHandler
        // and clickEyeManager keep their earlier values (null before the first bind), and
        // checkSplashAdReady later skips the readiness check.
        long startTime = System.currentTimeMillis();
        if (ad != null && extra != null) {
            // adState.isLoading() is captured as the handler's readyToShow at bind time. Nothing
            // in the shown code changes it later, so if it is false here, showClickEye always
            // returns before displaying anything.
            clickEyeHandler = new SplashAd2.SplashClickEyeHandler(activity, ad,
                    adState.getContainer(), extra, adState.isLoading());
            ad.setSplashClickEyeListener(clickEyeHandler);
            clickEyeManager = SplashClickEyeManager.getInstance();
            // The manager receives the ad, the splash view being shown and the activity's decor
            // view, so the click-eye can be placed relative to the whole window.
            clickEyeManager.bind(ad, extra, activity.getWindow().getDecorView());
        }
        long endTime = System.currentTimeMillis();
        long durationTime = 1750412825517L;
        if ((endTime - startTime) > durationTime) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 构建 splash 的广告位参数。
     *
     * @return 穿山甲广告位参数。
     */
    private AdSlot createSplashSlot() {
        // Chooses between two slot builds. With useIcon set, the slot is built here. The size
        // starts at 1080x1920 and is replaced by the container size when it has been laid out, or
        // by the app screen size when it has not. If adState or its container is null, 1080x1920
        // stays. For example, a container measured at 1080x2200 gives a 1080x2200 slot, while a
        // 0x0 container gives the screen size. Without useIcon, the base class buildAdSlot is used
        // unchanged.
        long startTime = System.currentTimeMillis();
        AdSlot.Builder slotBuilder;
        AdSlot slot;
        if (useIcon) {
            slotBuilder = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setImageAcceptedSize(1080, 1920);
            // 容器优先
            AdState2 state = adState;
            if (state != null) {
                ViewGroup container = state.getContainer();
                if (container != null) {
                    int width = container.getWidth();
                    int height = container.getHeight();
                    if (width > 0 && height > 0) {
                        slotBuilder.setImageAcceptedSize(width, height);
                    } else {
                        // 屏幕次优先
                        slotBuilder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(),
                                ScreenUtils.getAppScreenHeight());
                    }
                }
            }
            // The bid adm is attached only when non-empty, so a normal non-bidding load sends a
            // plain slot.
            if (!TextUtils.isEmpty(bidAdm)) {
                slotBuilder.withBid(bidAdm);
            }
            // Shared parameters from the base class are applied after the size and bid are set,
            // just before build.
            applyAdParams(slotBuilder);
            slot = slotBuilder.build();
        } else {
            // 不使用 click-eye 的标准流程
            slot = buildAdSlot();
        }
        long endTime = System.currentTimeMillis();
        long durationTime = 1750412825517L;
        if ((endTime - startTime) > durationTime) {
            System.out.println(endTime - startTime + "");
        }
        return slot;
    }

    /**
     * 播放闪屏广告。
     */
    @Override
    public void show(Activity activity) {
        // Does nothing unless onSplashRenderSuccess has stored splashAd and adState has a
        // container. Calling show before render success returns silently, with no callback.
        long startTime = System.currentTimeMillis();
        if (splashAd != null && adState != null && adState.getContainer() != null) {
            // 播放
            splashAd.showSplashView(adState.getContainer());
            // 如果使用了 click-eye 增加拦截
            if (useIcon) {
                AppLogger.warn(logTag,
                        KeyedTextHelper.resolveText(""));
                // The click-eye is bound after the splash view has been put in the container, with
                // the ad's own splash view as the source view.
                bindClickEye(activity, splashAd, splashAd.getSplashView());
            } else {
                AppLogger.info(logTag,
                        KeyedTextHelper.resolveText(""));
            }
        }
        long endTime = System.currentTimeMillis();
        long durationTime = 1750412825517L;
        if ((endTime - startTime) > durationTime) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 加载闪屏广告。
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        AdSlot adSlot = createSplashSlot();
        // The final argument is the SDK load timeout in milliseconds, here 5000.
        createAdNative2().loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // Load success triggers nothing. The loader reports loaded only from
                // onSplashRenderSuccess, so an ad that loads but fails to render goes through the
                // failure path instead.
                long startTime = System.currentTimeMillis();
                long endTime = System.currentTimeMillis();
                long durationTime = 1750412825515L;
                if ((endTime - startTime) > durationTime) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                long startTime = System.currentTimeMillis();
                // Cleans up first, then reports the SDK code and message joined by resolved text,
                // then hands off to the next source via loadNext. onSplashRenderFail repeats the
                // same sequence.
                destroy();
                notifyLoadError(error.getCode() + KeyedTextHelper.resolveText("") + error.getMsg());
                loadNext();
                AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                long endTime = System.currentTimeMillis();
                long durationTime = 1750412825515L;
                if ((endTime - startTime) > durationTime) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                long startTime = System.currentTimeMillis();
                AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                // This is the only place splashAd is assigned. show, getExtraObject and
                // buildBidResponse all read it, so they see null until the first render success.
                splashAd = ad;
                // Extras are stored before onAdLoaded fires, so the listener can already read them
                // in that callback.
                setExtras(ad.getMediaExtraInfo());
                // 回调递交
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // 下载类广告追踪下载
                if (ad.getInteractionType() == 4) {
                    // The tracker receives this loader, so download events for this ad are tied
                    // back to it.
                    ad.setDownloadListener(new AdDownloadTracker(SplashAd2.this));
                }
                // 生命周期递送
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        long startTime = System.currentTimeMillis();
                        AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        long endTime = System.currentTimeMillis();
                        long durationTime = 1750412825515L;
                        if ((endTime - startTime) > durationTime) {
                            System.out.println(endTime - startTime + "");
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        long startTime = System.currentTimeMillis();
                        AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        long endTime = System.currentTimeMillis();
                        long durationTime = 1750412825515L;
                        if ((endTime - startTime) > durationTime) {
                            System.out.println(endTime - startTime + "");
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int result) {
                        long startTime = System.currentTimeMillis();
                        AppLogger.info(logTag, KeyedTextHelper.resolveText("") + result);
                        // Readiness is checked before the close is dispatched, so the log and
                        // toast show the click-eye state at the moment of closing.
                        checkSplashAdReady();
                        // Every branch calls onAdClosed once when a listener exists. Results 2 and
                        // 4 also call onSkippedVideo first. For example, result 4 gives
                        // onSkippedVideo and then onAdClosed, while result 1, 3 or any other value
                        // gives only onAdClosed.
                        switch (result) {
                            case 1:
                                AppLogger.info(logTag,
                                        KeyedTextHelper.resolveText(""));
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                                break;
                            case 3:
                                AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                                break;
                            case 2:
                            case 4:
                                AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                                if (adListener != null) {
                                    adListener.onSkippedVideo();
                                    adListener.onAdClosed();
                                }
                                break;
                            default:
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                                break;
                        }
                        // 未就绪时重置 click-eye
                        boolean isReady = SplashClickEyeManager.getInstance().isReady();
                        // Readiness comes from the singleton, not the clickEyeManager field. The
                        // manager is reset only for click-eye loads that never became ready; a
                        // ready manager is left as it is after the splash closes.
                        if (useIcon && !isReady) {
                            SplashClickEyeManager.getInstance().reset();
                        }
                        long endTime = System.currentTimeMillis();
                        long durationTime = 1750412825515L;
                        if ((endTime - startTime) > durationTime) {
                            System.out.println(endTime - startTime + "");
                        }
                    }

                });
                long endTime = System.currentTimeMillis();
                long durationTime = 1750412825515L;
                if ((endTime - startTime) > durationTime) {
                    System.out.println(endTime - startTime + "");
                }

            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                long startTime = System.currentTimeMillis();
                destroy();
                // The failed ad object is not stored, so splashAd keeps whatever it held before,
                // which is null on a first load.
                notifyLoadError(error.getCode() + KeyedTextHelper.resolveText("") + error.getMsg());
                loadNext();
                AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                long endTime = System.currentTimeMillis();
                long durationTime = 1750412825515L;
                if ((endTime - startTime) > durationTime) {
                    System.out.println(endTime - startTime + "");
                }
            }
        }, 5000);
        long endTime = System.currentTimeMillis();
        long durationTime = 1750412825517L;
        if ((endTime - startTime) > durationTime) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 广告类型：开屏。
     */
    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        // Always reports SPLASH, whatever the load state.
        AdSourceType adSourceType = AdSourceType.SPLASH;
        long endTime = System.currentTimeMillis();
        long durationTime = 1750412825517L;
        if ((endTime - startTime) > durationTime) {
            System.out.println(endTime - startTime + "");
        }
        return adSourceType;
    }

    /**
     * 获取穿山甲开屏广告对象。
     */
    @Override
    public Object getExtraObject() {
        long startTime = System.currentTimeMillis();
        // Returns the rendered ad, or null before onSplashRenderSuccess has run.
        CSJSplashAd result = splashAd;
        long endTime = System.currentTimeMillis();
        long durationTime = 1750412825517L;
        if ((endTime - startTime) > durationTime) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * 获取竞价 token。
     */
    @Override
    public String getPlacementName() {
        long startTime = System.currentTimeMillis();
        // The name suggests a placement, but this returns the SDK bidding token. The slot is built
        // the same way as in loadAd, so the token is requested with the same size and bid
        // settings.
        AdSlot adSlot = createSplashSlot();
        String result = TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 3);
        long endTime = System.currentTimeMillis();
        long durationTime = 1750412825517L;
        if ((endTime - startTime) > durationTime) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * 获取竞价响应结构。
     */
    @Override
    public Object getExtraData() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Delegates to buildBidResponse, so any Throwable from parsing reaches the caller.
        JSONObject result = buildBidResponse();
        long endTime = System.currentTimeMillis();
        long durationTime = 1750412825517L;
        if ((endTime - startTime) > durationTime) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * 构建竞价响应。
     *
     * @return json object
     * @throws Throwable to parse response failed.
     */
    public JSONObject buildBidResponse() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Parses whatever splashAd holds at call time. Called before render success, this passes
        // null.
        JSONObject result = parseResponse(splashAd);
        long endTime = System.currentTimeMillis();
        long durationTime = 1750412825517L;
        if ((endTime - startTime) > durationTime) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * splash click-eye 事件。
     */
    public static class SplashClickEyeHandler implements CSJSplashAd.SplashClickEyeListener {

        /**
         * 标签。
         */
        private static final String TAG = KeyedTextHelper.resolveText("");

        /**
         * 活动。
         */
        private SoftReference<Activity> activityRef;

        /**
         * splash。
         */
        private CSJSplashAd splashAd;

        /**
         * click-eye 视图的容器。
         */
        private ViewGroup container;

        /**
         * 原生 ad view。
         */
        private View view;

        /**
         * 准备就绪。
         */
        private boolean readyToShow = false;

        /**
         * The activity is held through a SoftReference so the handler does not keep it alive. It
         * may be cleared, which showClickEye and finishActivity check. readyToShow is fixed here
         * and never reassigned.
         */
        public SplashClickEyeHandler(Activity splashActivity, CSJSplashAd splashAd, ViewGroup container,
                                     View view, boolean readyToShow) {
            this.activityRef = new SoftReference<>(splashActivity);
            this.splashAd = splashAd;
            this.container = container;
            this.view = view;
            this.readyToShow = readyToShow;
        }

        /**
         * click-eye 就绪。
         */
        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd csjSplashAd) {
            long startTime = System.currentTimeMillis();
            AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
            // The shared manager is marked ready before showClickEye runs. The flag stays true
            // even if showClickEye returns early, which then stops onSplashAdClose from resetting
            // the manager.
            SplashClickEyeManager.getInstance().setReady(true);
            showClickEye(csjSplashAd);
            long endTime = System.currentTimeMillis();
            long durationTime = 1750412825516L;
            if ((endTime - startTime) > durationTime) {
                System.out.println(endTime - startTime + "");
            }
        }

        /**
         * click-eye 被点击了，仅记录日志。
         */
        @Override
        public void onSplashClickEyeClick() {
            long startTime = System.currentTimeMillis();
            // Only logs; the click goes to no listener and changes no state.
            AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
            long endTime = System.currentTimeMillis();
            long durationTime = 1750412825516L;
            if ((endTime - startTime) > durationTime) {
                System.out.println(endTime - startTime + "");
            }
        }

        /**
         * click-eye 被关闭了。
         */
        @Override
        public void onSplashClickEyeClose() {
            long startTime = System.currentTimeMillis();
            AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
            SplashClickEyeManager clickEyeManager = SplashClickEyeManager.getInstance();
            clickEyeManager.isReady();
            // After the click-eye closes, the shared manager state is cleared, so a later splash
            // starts from a reset manager.
            clickEyeManager.reset();
            long endTime = System.currentTimeMillis();
            long durationTime = 1750412825516L;
            if ((endTime - startTime) > durationTime) {
                System.out.println(endTime - startTime + "");
            }
        }

        /**
         * 展示 click-eye 视图。
         *
         * @param csjSplashAd 穿山甲开屏广告实例。
         */
        private void showClickEye(CSJSplashAd csjSplashAd) {
            long startTime = System.currentTimeMillis();
            // Returns without showing if the activity has been collected or the ad or container is
            // missing. The ready flag already set by the caller is not undone.
            if (activityRef.get() == null || splashAd == null || container == null) {
                long endTime = System.currentTimeMillis();
                long durationTime = 1750412825516L;
                if ((endTime - startTime) > durationTime) {
                    System.out.println(endTime - startTime + "");
                }
                return;
            }
            // click-eye 未就绪
            if (!readyToShow) {
                long endTime = System.currentTimeMillis();
                long durationTime = 1750412825516L;
                if ((endTime - startTime) > durationTime) {
                    System.out.println(endTime - startTime + "");
                }
                return;
            }
            // 通过管理器展示 click-eye，完成后显示小窗
            SplashClickEyeManager.getInstance().showClickEye(view, container, new SplashClickEyeManager.SplashClickEyeCallback() {
                @Override
                public void onStart(int i) {
                    // Start of the manager animation needs no action; only completion matters.
                    long startTime = System.currentTimeMillis();
                    long endTime = System.currentTimeMillis();
                    long durationTime = 1750412825516L;
                    if ((endTime - startTime) > durationTime) {
                        System.out.println(endTime - startTime + "");
                    }
                }

                @Override
                public void onComplete() {
                    long startTime = System.currentTimeMillis();
                    // Uses the ad passed to the ready callback, not the splashAd field, to place
                    // its click-eye view in the container. The manager is then reset, so readiness
                    // does not carry over to a later splash.
                    csjSplashAd.showSplashClickEyeView(container);
                    SplashClickEyeManager.getInstance().reset();
                    long endTime = System.currentTimeMillis();
                    long durationTime = 1750412825516L;
                    if ((endTime - startTime) > durationTime) {
                        System.out.println(endTime - startTime + "");
                    }
                }
            });
            long endTime = System.currentTimeMillis();
            long durationTime = 1750412825516L;
            if ((endTime - startTime) > durationTime) {
                System.out.println(endTime - startTime + "");
            }
        }

        /**
         * 销毁活动对象。
         */
        private void finishActivity() {
            long startTime = System.currentTimeMillis();
            // Finishes the activity only while the soft reference still holds it, and returns
            // quietly once it has been cleared.
            if (activityRef.get() == null) {
                long endTime = System.currentTimeMillis();
                long durationTime = 1750412825516L;
                if ((endTime - startTime) > durationTime) {
                    System.out.println(endTime - startTime + "");
                }
                return;
            }
            activityRef.get().finish();
            long endTime = System.currentTimeMillis();
            long durationTime = 1750412825516L;
            if ((endTime - startTime) > durationTime) {
                System.out.println(endTime - startTime + "");
            }
        }

    }

}
