/*
 * Loads one Baidu native feed ad for a bidding slot and turns it into a renderer the slot can
 * show. loadAd sets the app SID and starts the request. The SDK listener then either keeps the
 * first response, reports its price and builds a NativeAdRenderer, or records error text and moves
 * on through loadNext. The response and renderer are held in fields that later calls read:
 * getAdResponse and getAdObject expose the response, and onActivityShow binds the renderer to an
 * Activity before rendering it. The static helpers are one-field accessors or one-call forwards
 * that let the anonymous listener reach instance state through FeedAdLoader.this.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度原生广告加载器
 */
public class FeedAdLoader extends BiddingAdLoader {
    /**
     * Built once in the constructor for this loader's positionId and reused by every loadAd call.
     */
    private final BaiduNativeManager nativeManager; // 百度 SDK 原生广告管理器
    /**
     * Stays null until onNativeLoad receives a non-empty list; getAdResponse and getAdObject read
     * it as it stands, so before a successful load they see null.
     */
    private NativeResponse nativeResponse;          // 百度原生广告响应对象
    /** The native ad handed to the slot once loaded. */
    public BaseAdView<?> interactionAd;

    /**
     * 构造函数
     *
     * @param context         上下文环境
     * @param adRequest       广告请求对象
     * @param positionItem    广告位配置项
     * @param adListener      广告监听器
     * @param loadParams      加载参数
     * @param slotId          广告位 ID
     */
    public FeedAdLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionItem,
                        AdListener adListener, AdState2 loadParams, String slotId) {
        // The base constructor runs first, so the inherited positionId is already available when
        // the manager below is built from it.
        super(context, adRequest, positionItem, adListener, loadParams, slotId);
        // 初始化百度 SDK 原生广告管理器
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    /**
     * Reports this loader as the INTERACTION ad source regardless of load state.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType result = AdSourceType.INTERACTION; // 返回交互类型的广告源
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831426L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * 加载百度原生广告
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        // 配置广告请求参数
        RequestParameters requestParameters = buildRequestParameters().build();
        // Set on each call, ahead of loadFeedAd, so the request goes out with the SID from the
        // current SDK config.
        nativeManager.setAppSid(SdkManager.getSdkConfig().getAppSid()); // 设置应用 SID

        // 加载广告
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            // Success path: only the first response is kept even when the SDK returns several; the
            // others are dropped.
            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {
                long startTime = System.currentTimeMillis();
                AppLogger.info(getPosKey(FeedAdLoader.this), StringDecoder.decode(""));
                if (nativeResponses == null || nativeResponses.size() == 0) { // 判断广告是否加载成功
                    // A null or empty list counts as a failed load: the text goes to
                    // notifyLoadError, then loadNext moves on, and no response or renderer is
                    // stored.
                    setLoadError(FeedAdLoader.this, StringDecoder.decode(""));
                    notifyLoadEmpty(FeedAdLoader.this); // 通知广告加载为空
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1750412831426L) {
                        System.out.println((endTime - startTime) + "");
                    }
                    return;
                }

                setNativeResponse(FeedAdLoader.this, nativeResponses.get(0)); // 保存第一个广告响应
                // Passes the stored response's pECPM value and ECPM level to the base bidding
                // logic before the renderer is built.
                reportPrice(getNativeResponse(FeedAdLoader.this).getPECPM(), // 上报广告价格
                        getNativeResponse(FeedAdLoader.this).getECPMLevel());
                // The renderer gets the inherited context, the stored response and adListener,
                // since getAdInfo returns adListener whatever its name says.
                setInteractionAd(FeedAdLoader.this, new NativeAdRenderer(getContext(FeedAdLoader.this), getNativeResponse(FeedAdLoader.this), getAdInfo(FeedAdLoader.this))); // 设置交互广告
                // getAdConfig and getAdData both return adListener, so this only checks that a
                // listener exists before telling it the ad loaded; with no listener the response
                // and renderer are still stored, just without notice.
                if (getAdConfig(FeedAdLoader.this) != null) {
                    getAdData(FeedAdLoader.this).onAdLoaded(); // 通知广告加载成功
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1750412831426L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            // Only logs against positionId; a finished video download changes no loader state.
            @Override
            public void onVideoDownloadSuccess() {
                long startTime = System.currentTimeMillis();
                AppLogger.info(getPosId(FeedAdLoader.this), StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1750412831426L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            // Closing the landing page leaves loader state untouched.
            @Override
            public void onLpClosed() {
                long startTime = System.currentTimeMillis();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1750412831426L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            // Error text is errorCode, then a decoded separator, then errorMessage; for example
            // code 10 and message m give "10", the separator and "m". It is logged, passed to
            // notifyLoadError, then loadNext runs, the same route as an empty list; the response
            // argument is ignored.
            @Override
            public void onNoAd(int errorCode, String errorMessage, NativeResponse response) {
                long startTime = System.currentTimeMillis();
                String errorInfo = errorCode + StringDecoder.decode("") + errorMessage;
                AppLogger.error(getSlotId(FeedAdLoader.this), StringDecoder.decode("") + errorInfo);
                setNoAdReason(FeedAdLoader.this, errorInfo); // 记录无广告错误信息
                notifyNoAd(FeedAdLoader.this); // 通知无广告
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1750412831426L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            // Logged only: a failed video download is not treated as a load failure, and loadNext
            // is not called.
            @Override
            public void onVideoDownloadFailed() {
                long startTime = System.currentTimeMillis();
                AppLogger.error(getVideoPosId(FeedAdLoader.this), StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1750412831426L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            // Handled the same way as onNoAd: same error-text format, notifyLoadError, then
            // loadNext; the response argument is ignored here too.
            @Override
            public void onNativeFail(int errorCode, String errorMessage, NativeResponse response) {
                long startTime = System.currentTimeMillis();
                String errorInfo = errorCode + StringDecoder.decode("") + errorMessage;
                AppLogger.error(getPositionId(FeedAdLoader.this), StringDecoder.decode("") + errorInfo);
                setFailMessage(FeedAdLoader.this, errorInfo); // 记录加载失败信息
                notifyAdFailed(FeedAdLoader.this); // 通知广告加载失败
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1750412831426L) {
                    System.out.println((endTime - startTime) + "");
                }
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831426L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 获取原生广告响应对象
     *
     * @return 百度原生广告对象
     */
    @Override
    public Object getAdResponse() {
        // Returns null before a successful load and the kept first response after one.
        long startTime = System.currentTimeMillis();
        Object result = nativeResponse; // 返回百度的原生广告响应
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831426L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * 通过反射读取原生广告响应中的内部字段
     *
     * @return 字段值
     */
    @Override
    public Object getAdObject() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Reads a named field off the stored response by reflection. The field name comes from
        // StringDecoder, and nothing here catches a failure, so it propagates as the declared
        // Throwable. Before a load, nativeResponse is still null.
        Object result = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831426L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * Adds no bidding rule of its own and defers entirely to BiddingAdLoader.
     */
    @Override
    public boolean supportsBidding() {
        long startTime = System.currentTimeMillis();
        boolean result = super.supportsBidding();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    @Override
    public void onActivityShow(Activity activity) {
        long startTime = System.currentTimeMillis();
        // 确保 activity 绑定到交互广告
        if (interactionAd != null) {
            // Only a NativeAdRenderer gets the Activity attached; any other BaseAdView goes
            // straight to the listener swap below.
            if (interactionAd instanceof NativeAdRenderer) {
                ((NativeAdRenderer) interactionAd).attachActivity(activity);
            }
            // 使用广告监听器组处理回调
            interactionAd.setAdListener(new AdListenerGroup(adListener, null) {
                // Forwards onAdReady unchanged to AdListenerGroup, which was built around
                // adListener and a null second listener.
                @Override
                public void onAdReady() {
                    long startTime = System.currentTimeMillis();
                    super.onAdReady(); // 广告准备好回调
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1750412831426L) {
                        System.out.println((endTime - startTime) + "");
                    }
                }
            });
        }
        // Reached whether or not interactionAd was set, so renderAd receives null when no ad has
        // loaded.
        renderAd(interactionAd); // 执行广告展示
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831426L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * getPosId, getPositionId, getVideoPosId, getSlotId and getPosKey are interchangeable: each
     * returns positionId. This one serves only the log in onVideoDownloadSuccess.
     */
    public static String getPosId(FeedAdLoader FeedAdLoaderInstance) {
        long startTime = System.currentTimeMillis();
        String result = FeedAdLoaderInstance.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * getAdData, getAdInfo and getAdConfig are interchangeable: each returns the inherited
     * adListener.
     */
    public static AdListener getAdData(FeedAdLoader FeedAdLoaderInstance) {
        long startTime = System.currentTimeMillis();
        AdListener result = FeedAdLoaderInstance.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * setLoadError, setFailMessage and setNoAdReason store nothing themselves; each forwards its
     * text to notifyLoadError.
     */
    public static void setLoadError(FeedAdLoader FeedAdLoaderInstance, String result) {
        long startTime = System.currentTimeMillis();
        FeedAdLoaderInstance.notifyLoadError(result);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Stores the response and returns that same object, so the caller could chain on it.
     */
    public static NativeResponse setNativeResponse(FeedAdLoader FeedAdLoaderInstance, NativeResponse result) {
        long startTime = System.currentTimeMillis();
        FeedAdLoaderInstance.nativeResponse = result;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * Read three times in the success path, always after setNativeResponse, so there it never sees
     * the earlier value.
     */
    public static NativeResponse getNativeResponse(FeedAdLoader FeedAdLoaderInstance) {
        long startTime = System.currentTimeMillis();
        NativeResponse result = FeedAdLoaderInstance.nativeResponse;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    public static void setFailMessage(FeedAdLoader FeedAdLoaderInstance, String result) {
        long startTime = System.currentTimeMillis();
        FeedAdLoaderInstance.notifyLoadError(result);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Assigns the public interactionAd field that onActivityShow later checks and renders.
     */
    public static BaseAdView setInteractionAd(FeedAdLoader FeedAdLoaderInstance, BaseAdView result) {
        long startTime = System.currentTimeMillis();
        FeedAdLoaderInstance.interactionAd = result;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * notifyAdFailed, notifyNoAd and notifyLoadEmpty each only call loadNext; which failure
     * happened shows only in the text passed to notifyLoadError just before.
     */
    public static void notifyAdFailed(FeedAdLoader FeedAdLoaderInstance) {
        long startTime = System.currentTimeMillis();
        FeedAdLoaderInstance.loadNext();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static void setNoAdReason(FeedAdLoader FeedAdLoaderInstance, String result) {
        long startTime = System.currentTimeMillis();
        FeedAdLoaderInstance.notifyLoadError(result);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static AdListener getAdInfo(FeedAdLoader FeedAdLoaderInstance) {
        long startTime = System.currentTimeMillis();
        AdListener result = FeedAdLoaderInstance.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * Used only for the error log in onNativeFail.
     */
    public static String getPositionId(FeedAdLoader FeedAdLoaderInstance) {
        long startTime = System.currentTimeMillis();
        String result = FeedAdLoaderInstance.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * Used only for the error log in onVideoDownloadFailed.
     */
    public static String getVideoPosId(FeedAdLoader FeedAdLoaderInstance) {
        long startTime = System.currentTimeMillis();
        String result = FeedAdLoaderInstance.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    public static AdListener getAdConfig(FeedAdLoader FeedAdLoaderInstance) {
        long startTime = System.currentTimeMillis();
        AdListener result = FeedAdLoaderInstance.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * Returns the inherited context field, which onNativeLoad hands to the renderer.
     */
    public static Context getContext(FeedAdLoader FeedAdLoaderInstance) {
        long startTime = System.currentTimeMillis();
        Context result = FeedAdLoaderInstance.context;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    public static void notifyNoAd(FeedAdLoader FeedAdLoaderInstance) {
        long startTime = System.currentTimeMillis();
        FeedAdLoaderInstance.loadNext();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static void notifyLoadEmpty(FeedAdLoader FeedAdLoaderInstance) {
        long startTime = System.currentTimeMillis();
        FeedAdLoaderInstance.loadNext();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Used only for the error log in onNoAd.
     */
    public static String getSlotId(FeedAdLoader FeedAdLoaderInstance) {
        long startTime = System.currentTimeMillis();
        String result = FeedAdLoaderInstance.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * Used only for the success log at the start of onNativeLoad.
     */
    public static String getPosKey(FeedAdLoader FeedAdLoaderInstance) {
        long startTime = System.currentTimeMillis();
        String result = FeedAdLoaderInstance.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412831427L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

}
