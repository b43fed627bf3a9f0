/*
 * Wraps an SDK express interstitial ad so it fits the BiddingAdLoader contract, driving it through
 * load, cache, show and close. loadAd builds the ExpressInterstitialAd from the inherited context
 * and positionId, sets its app sid, attaches a listener and starts the load. The listener passes
 * SDK events on to the inherited adListener through the static accessor helpers: cache success
 * reports the price and signals loaded, and failure or no-fill reports the error and calls
 * loadNext. loadAd must run before getAdResponse, onActivityShow or getAdObject, since expressAd
 * stays null until then. Each method times its own body and prints the elapsed milliseconds only
 * when they exceed a fixed threshold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * 百度插屏广告适配器
 * 功能说明：继承基础加载器，封装百度插屏广告的生命周期管理与事件回调，通过反射获取广告 SDK 对象，实现插屏广告的加载、展示与状态监听
 */
public class BaiduInterstitialAdapter extends BiddingAdLoader {
    // 百度插屏广告实例，负责广告加载与展示
    private ExpressInterstitialAd expressAd;

    /**
     * 百度插屏广告适配器构造方法
     * 功能说明：将参数交给父类初始化
     *
     * @param context      上下文对象
     * @param request      广告请求参数
     * @param configItem   广告位配置项
     * @param listener     广告回调监听器，通知广告生命周期事件
     * @param adState      广告状态
     * @param sdkClassName 传给父类的标识字符串
     */
    public BaiduInterstitialAdapter(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem configItem, AdListener listener, AdState2 adState, String sdkClassName) {
        // Passes every argument through unchanged; the ad instance is not created here but in
        // loadAd, so expressAd is null right after construction.
        super(context, request, configItem, listener, adState, sdkClassName);
    }

    /**
     * 获取封装的广告响应对象
     * 功能说明：返回初始化后的百度插屏广告实例，用于后续操作
     *
     * @return 百度插屏广告实例
     */
    @Override
    public Object getAdResponse() {
        // Returns the raw ExpressInterstitialAd, or null when loadAd has not run yet; callers
        // receive it as Object and must cast it themselves.
        long startTime = System.currentTimeMillis();
        ExpressInterstitialAd ad = expressAd;
        long elapsed = System.currentTimeMillis() - startTime;
        // The timing check prints only when the elapsed time passes this fixed threshold;
        // otherwise the method's result is untouched.
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    /**
     * Adds nothing to the parent's answer beyond the timing check, so bidding support is decided
     * entirely by BiddingAdLoader.
     */
    @Override
    public boolean supportsBidding() {
        long startTime = System.currentTimeMillis();
        boolean supported = super.supportsBidding();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return supported;
    }

    /**
     * 展示广告
     * 功能说明：调用百度插屏广告的展示方法，通过传入 Activity 上下文实现广告展示
     *
     * @param activity 广告展示所在的 Activity 上下文
     */
    @Override
    public void onActivityShow(Activity activity) {
        long startTime = System.currentTimeMillis();
        // The null check covers a show attempted before loadAd, and isReady covers a load that has
        // started but not finished; either case falls to the error branch instead of calling show.
        if (expressAd != null && expressAd.isReady()) {
            expressAd.show(activity);
        } else {
            // 广告未加载或未就绪，触发错误回调
            notifyError(-100, KeyedTextHelper.resolveText(""));
        }
        // The elapsed time includes the SDK show call when the ad was ready, because the timer
        // starts before the branch.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 获取百度广告具体实例对象
     * 功能说明：通过两层反射读取百度插屏广告的内部对象
     *
     * @return 百度广告内部对象
     * @throws Throwable 反射过程中可能抛出的异常
     */
    @Override
    public Object getAdObject() throws Throwable {
        // Throwable is declared because either reflective field read below may fail, and nothing
        // here catches it.
        long startTime = System.currentTimeMillis();
        ExpressInterstitialAd ad = this.expressAd;
        // Reads a field of expressAd by a resolved name, then reads a second named field from that
        // result; the object found two levels down is returned, and both names come from
        // KeyedTextHelper.
        Object adObject = ReflectUtils.reflect((Object) ReflectUtils.reflect(ad).field(KeyedTextHelper.resolveText("")).get()).field(KeyedTextHelper.resolveText("")).get();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return adObject;
    }

    /**
     * 加载广告
     * 功能说明：初始化百度插屏广告实例，设置 App ID、监听器与请求参数，调用 load() 方法触发广告加载
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        // A new instance replaces any earlier one on every call, so a second loadAd drops the
        // previous ad and its listener.
        expressAd = new ExpressInterstitialAd(context, positionId);
        // 设置百度 App ID（从通用配置中获取）
        String appSid = SdkManager.getSdkConfig().getDefaultString();
        // The app sid must be set before load is called at the end of this method, since load is
        // the step that sends the request.
        expressAd.setAppSid(appSid);
        // 设置广告事件监听器，处理加载、点击、关闭等回调
        expressAd.setLoadListener(new ExpressInterstitialListener() {
            /**
             * 广告展示回调
             * 功能说明：广告曝光时触发，通知上层广告展示事件
             */
            @Override
            public void onADExposed() {
                // This local startTime shadows the one in loadAd; each callback times only itself,
                // and a callback can arrive long after loadAd has returned.
                long startTime = System.currentTimeMillis();
                // 记录广告展示日志，包含广告位标识
                AppLogger.info(BaiduInterstitialAdapter.readPositionId(BaiduInterstitialAdapter.this), KeyedTextHelper.resolveText(""));
                // 触发广告展示回调
                if (BaiduInterstitialAdapter.getExposureField(BaiduInterstitialAdapter.this) != null) {
                    // The field is read again here instead of reusing the checked value; both
                    // reads go to the same adListener field.
                    BaiduInterstitialAdapter.getExposureListener(BaiduInterstitialAdapter.this).onAdShowed();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412831418L) {
                    System.out.println(elapsed + "");
                }
            }

            /**
             * 广告展示失败回调
             * 功能说明：广告展示失败时触发，触发错误回调
             */
            @Override
            public void onADExposureFailed() {
                // Uses the same -100 code as the not-ready branch of onActivityShow, so a caller
                // cannot tell a show on a missing ad from a failed exposure by the code alone.
                long startTime = System.currentTimeMillis();
                // 触发错误回调
                notifyError(-100, KeyedTextHelper.resolveText(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412831418L) {
                    System.out.println(elapsed + "");
                }
            }

            /**
             * 广告加载完成回调
             * 功能说明：广告加载完成时触发，仅记录日志
             */
            @Override
            public void onADLoaded() {
                // Only logs; the upper layer is not told the ad loaded until onAdCacheSuccess, so
                // a load whose material never caches never reaches onAdLoaded.
                long startTime = System.currentTimeMillis();
                // 记录广告加载日志
                AppLogger.info(BaiduInterstitialAdapter.readLoadedTrackId(BaiduInterstitialAdapter.this), KeyedTextHelper.resolveText(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412831418L) {
                    System.out.println(elapsed + "");
                }
            }

            /**
             * 广告缓存失败回调
             * 功能说明：广告素材缓存失败时触发，仅记录日志
             */
            @Override
            public void onAdCacheFailed() {
                // A cache failure is only logged: no error callback and no loadNext, so the load
                // simply never reports success.
                long startTime = System.currentTimeMillis();
                // 记录广告缓存失败日志
                AppLogger.info(BaiduInterstitialAdapter.readBidToken(BaiduInterstitialAdapter.this), KeyedTextHelper.resolveText(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412831418L) {
                    System.out.println(elapsed + "");
                }
            }

            /**
             * 广告缓存成功回调
             * 功能说明：广告缓存成功时触发，回传 ECPM 数据并触发上层加载完成回调
             */
            @Override
            public void onAdCacheSuccess() {
                // Both price values are read from expressAd at the time of the callback and handed
                // to reportPrice before the loaded callback below, so the order is always price
                // first, then load.
                long startTime = System.currentTimeMillis();
                // 回传广告 ECPM 数据
                BaiduInterstitialAdapter.this.reportPrice(BaiduInterstitialAdapter.getExpressAd(BaiduInterstitialAdapter.this).getPECPM(), BaiduInterstitialAdapter.getExpressAd(BaiduInterstitialAdapter.this).getECPMLevel());
                // 触发广告加载完成回调
                if (BaiduInterstitialAdapter.getLoadedField(BaiduInterstitialAdapter.this) != null) {
                    // The log and the onAdLoaded call are both inside the null check, so with no
                    // listener the price is still reported but nothing is logged here.
                    AppLogger.info(BaiduInterstitialAdapter.readSlotCode(BaiduInterstitialAdapter.this), KeyedTextHelper.resolveText(""));
                    BaiduInterstitialAdapter.getLoadedListener(BaiduInterstitialAdapter.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412831418L) {
                    System.out.println(elapsed + "");
                }
            }

            /**
             * 广告点击回调
             * 功能说明：用户点击广告时触发，通知上层广告点击事件
             */
            @Override
            public void onAdClick() {
                // Logs first, then notifies; the log line is written even when adListener is null.
                long startTime = System.currentTimeMillis();
                // 记录广告点击日志
                AppLogger.info(BaiduInterstitialAdapter.readClickTrackId(BaiduInterstitialAdapter.this), KeyedTextHelper.resolveText(""));
                // 触发广告点击回调
                if (BaiduInterstitialAdapter.getClickField(BaiduInterstitialAdapter.this) != null) {
                    BaiduInterstitialAdapter.getClickListener(BaiduInterstitialAdapter.this).onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412831418L) {
                    System.out.println(elapsed + "");
                }
            }

            /**
             * 广告关闭回调
             * 功能说明：广告被关闭时触发，通知上层广告关闭事件
             */
            @Override
            public void onAdClose() {
                // Only onAdClosed is forwarded; expressAd is kept, so getAdResponse still returns
                // the closed instance afterwards.
                long startTime = System.currentTimeMillis();
                // 记录广告关闭日志
                AppLogger.info(BaiduInterstitialAdapter.readCloseTrackId(BaiduInterstitialAdapter.this), KeyedTextHelper.resolveText(""));
                // 触发广告关闭回调
                if (BaiduInterstitialAdapter.getCloseField(BaiduInterstitialAdapter.this) != null) {
                    BaiduInterstitialAdapter.getCloseListener(BaiduInterstitialAdapter.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412831418L) {
                    System.out.println(elapsed + "");
                }
            }

            /**
             * 广告请求失败回调
             * 功能说明：广告请求失败时触发，上报失败信息并释放资源
             *
             * @param errorCode 百度广告错误码
             * @param message   错误描述信息
             */
            @Override
            public void onAdFailed(int errorCode, String message) {
                // Request failure and no-fill take the same path: log with positionId, report
                // "code + resolved text + message", then loadNext.
                long startTime = System.currentTimeMillis();
                // 记录广告请求失败日志
                AppLogger.info(BaiduInterstitialAdapter.readRequestId(BaiduInterstitialAdapter.this), KeyedTextHelper.resolveText(""));
                // 上报错误码与描述信息
                BaiduInterstitialAdapter.reportLoadError(BaiduInterstitialAdapter.this, errorCode, message);
                // Despite its name, notifyCloseCallback calls loadNext; it runs after the error is
                // reported, so the failure is recorded before the next load starts.
                BaiduInterstitialAdapter.notifyCloseCallback(BaiduInterstitialAdapter.this);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412831418L) {
                    System.out.println(elapsed + "");
                }
            }

            /**
             * 广告落地页关闭回调
             * 功能说明：广告点击后落地页关闭时触发，仅记录日志
             */
            @Override
            public void onLpClosed() {
                // Landing page closure is only logged and is not forwarded to adListener.
                long startTime = System.currentTimeMillis();
                // 记录落地页关闭日志
                AppLogger.info(BaiduInterstitialAdapter.readLandingCloseId(BaiduInterstitialAdapter.this), KeyedTextHelper.resolveText(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412831418L) {
                    System.out.println(elapsed + "");
                }
            }

            /**
             * 无广告回调
             * 功能说明：百度平台暂无可用广告时触发，上报失败信息并释放资源
             *
             * @param errorCode 无广告错误码
             * @param message   错误描述信息
             */
            @Override
            public void onNoAd(int errorCode, String message) {
                // Mirrors onAdFailed step for step; only the helper names differ, and both helpers
                // do the same work as their onAdFailed counterparts.
                long startTime = System.currentTimeMillis();
                // 记录无广告日志
                AppLogger.info(BaiduInterstitialAdapter.readTrackingKey(BaiduInterstitialAdapter.this), KeyedTextHelper.resolveText(""));
                BaiduInterstitialAdapter.reportNoAdError(BaiduInterstitialAdapter.this, errorCode, message);
                // Calls loadNext, just as notifyCloseCallback does on request failure.
                BaiduInterstitialAdapter.notifyNoAdCallback(BaiduInterstitialAdapter.this);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412831418L) {
                    System.out.println(elapsed + "");
                }
            }
        });

        // 构建百度广告请求参数，调用 load() 方法触发广告加载
        expressAd.setRequestParameters(this.buildRequestParameters().build());
        // Parameters are built and set before load, and the listener was attached above, so no
        // callback can be missed by arriving before setLoadListener.
        expressAd.load();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 获取广告来源类型
     * 功能说明：返回当前适配器的广告类型（插屏）
     *
     * @return 广告来源类型枚举（AdSourceType.INTERACTION，插屏广告）
     */
    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        // The constant is always INTERACTION, whatever the request or config.
        AdSourceType type = AdSourceType.INTERACTION;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    /**
     * Returns adapter.positionId; readLandingCloseId, readTrackingKey, readRequestId,
     * readBidToken, readClickTrackId, readCloseTrackId, readLoadedTrackId and readSlotCode return
     * the very same field, so every callback logs under the position id.
     */
    public static String readPositionId(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String id = adapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return id;
    }

    /**
     * Returns adapter.adListener; getLoadedField, getExposureField, getCloseField,
     * getCloseListener, getClickListener, getLoadedListener and getExposureListener return the
     * same field, so each null check and the call after it look at one listener.
     */
    public static AdListener getClickField(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener getLoadedField(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener getExposureField(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener getCloseField(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener getCloseListener(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static void reportLoadError(BaiduInterstitialAdapter adapter, int errorCode, String message) {
        long startTime = System.currentTimeMillis();
        // Java turns the int into decimal text during concatenation, so errorCode 40 with message
        // "timeout" yields "40", then the resolved text, then "timeout".
        adapter.notifyLoadError(errorCode + KeyedTextHelper.resolveText("") + message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener getClickListener(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static void notifyCloseCallback(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        // Calls loadNext and nothing else; the name does not reflect a close event.
        adapter.loadNext();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
    }

    public static void reportNoAdError(BaiduInterstitialAdapter adapter, int errorCode, String message) {
        long startTime = System.currentTimeMillis();
        // Builds the same "code + resolved text + message" string as reportLoadError, so both
        // failure kinds look alike once reported.
        adapter.notifyLoadError(errorCode + KeyedTextHelper.resolveText("") + message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
    }

    public static void notifyNoAdCallback(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        adapter.loadNext();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
    }

    public static String readLandingCloseId(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String id = adapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return id;
    }

    public static String readTrackingKey(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String id = adapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return id;
    }

    public static AdListener getLoadedListener(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static String readRequestId(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String id = adapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return id;
    }

    public static AdListener getExposureListener(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Gives the anonymous listener the current expressAd at callback time, not the instance from
     * when the listener was created.
     */
    public static ExpressInterstitialAd getExpressAd(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        ExpressInterstitialAd ad = adapter.expressAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    public static String readBidToken(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String id = adapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return id;
    }

    public static String readClickTrackId(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String id = adapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return id;
    }

    public static String readCloseTrackId(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String id = adapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return id;
    }

    public static String readLoadedTrackId(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String id = adapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return id;
    }

    public static String readSlotCode(BaiduInterstitialAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String id = adapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412831419L) {
            System.out.println(elapsed + "");
        }
        return id;
    }
}
