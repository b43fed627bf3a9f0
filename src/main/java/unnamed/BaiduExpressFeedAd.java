/*
 * Loads one Baidu express (template) feed ad through BaiduNativeManager and shows it in the
 * container supplied by the ad state. loadAd sends the request. On success it stores the first
 * ExpressResponse, reports its price for bidding, attaches click, exposure, render, dislike and
 * close listeners, then calls render(); a render success reaches the AdListener as onAdLoaded.
 * Each failure path (native fail, no ad, empty list, render fail) records the error with
 * notifyLoadError and then calls loadNext. onActivityShow depends on a prior successful load,
 * since it reads the stored response, sizes its view and adds it to the container.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * A BiddingAdLoader for the feed source type. Most static methods below only expose the inherited
 * logTag or adListener, forward to the inherited loadNext or notifyLoadError, or read and write
 * the two mutable fields; the anonymous listeners in loadAd reach the loader's state through them.
 */
public class BaiduExpressFeedAd extends BiddingAdLoader {

    /**
     * Built once in the constructor and reused by every loadAd call on this instance.
     */
    private final BaiduNativeManager nativeManager;

    /**
     * A response whose style type equals this value gets a fixed width in onActivityShow; any
     * other style fills the container's width.
     */
    private static final int TEMPLATE_STYLE_TYPE = 41;
    /**
     * Null until onNativeLoad stores the first ad of a non-empty result; getAdResponse,
     * getAdObject, onActivityShow and the attached listeners all read it.
     */
    private ExpressResponse expressResponse;
    /**
     * Checked and then set to true by both the dislike-item and the close listener, so only the
     * first of the two forwards onAdClosed.
     */
    private boolean closed = false;

    public BaiduExpressFeedAd(Context context, AdRequest2 adRequest2, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdState2 adState2, String chainId) {
        super(context, adRequest2, positionConfig, adListener, adState2, chainId);
        // positionId is read after super(...) returns, so it holds whatever the BiddingAdLoader
        // constructor left in it.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    /**
     * Every getLogTagFor... method below returns this same field, so which one a callback uses
     * does not change what is logged.
     */
    public static String getLogTag(BaiduExpressFeedAd ad) {
        return ad.logTag;
    }

    public static ExpressResponse getExpressResponse(BaiduExpressFeedAd ad) {
        return ad.expressResponse;
    }

    /**
     * The error text is recorded first by setErrorOnRenderFail; this only moves on through
     * loadNext.
     */
    public static void notifyRenderFailed(BaiduExpressFeedAd ad) {
        ad.loadNext();
    }

    public static String getLogTagForClose(BaiduExpressFeedAd ad) {
        return ad.logTag;
    }

    /**
     * Every getAdListener... variant returns the same inherited adListener, so a null check on one
     * and a call through another act on the same object.
     */
    public static AdListener getAdListener(BaiduExpressFeedAd ad) {
        return ad.adListener;
    }

    public static String getLogTagForExpose(BaiduExpressFeedAd ad) {
        return ad.logTag;
    }

    public static String getLogTagForRender(BaiduExpressFeedAd ad) {
        return ad.logTag;
    }

    public static AdListener getAdListenerForClick(BaiduExpressFeedAd ad) {
        return ad.adListener;
    }

    public static void notifyNativeFailed(BaiduExpressFeedAd ad) {
        ad.loadNext();
    }

    public static void notifyNoAd(BaiduExpressFeedAd ad) {
        ad.loadNext();
    }

    public static String getLogTagForClick(BaiduExpressFeedAd ad) {
        return ad.logTag;
    }

    public static String getLogTagForDislike(BaiduExpressFeedAd ad) {
        return ad.logTag;
    }

    public static AdListener getAdListenerForClose(BaiduExpressFeedAd ad) {
        return ad.adListener;
    }

    /**
     * The setErrorOn... methods all forward to notifyLoadError; each failure callback calls one of
     * them before the matching notify... method, so the error is recorded before loadNext runs.
     */
    public static void setErrorOnEmpty(BaiduExpressFeedAd ad, String error) {
        ad.notifyLoadError(error);
    }

    public static AdListener getAdListenerForRender(BaiduExpressFeedAd ad) {
        return ad.adListener;
    }

    public static String getLogTagForLpClose(BaiduExpressFeedAd ad) {
        return ad.logTag;
    }

    public static AdListener getAdListenerForDislike(BaiduExpressFeedAd ad) {
        return ad.adListener;
    }

    public static String getLogTagForNoAd(BaiduExpressFeedAd ad) {
        return ad.logTag;
    }

    public static void notifyEmptyResult(BaiduExpressFeedAd ad) {
        ad.loadNext();
    }

    /**
     * Returns the response it stores so it can sit inside an expression; the load callback assigns
     * the field directly instead.
     */
    public static ExpressResponse setExpressResponse(BaiduExpressFeedAd ad, ExpressResponse response) {
        ad.expressResponse = response;
        return response;
    }

    public static void setErrorOnRenderFail(BaiduExpressFeedAd ad, String error) {
        ad.notifyLoadError(error);
    }

    public static String getLogTagForRenderSuccess(BaiduExpressFeedAd ad) {
        return ad.logTag;
    }

    public static String getLogTagForFail(BaiduExpressFeedAd ad) {
        return ad.logTag;
    }

    /**
     * Like setExpressResponse, hands back the value it was given.
     */
    public static boolean setClosed(BaiduExpressFeedAd ad, boolean closed) {
        ad.closed = closed;
        return closed;
    }

    public static void setErrorOnNativeFail(BaiduExpressFeedAd ad, String error) {
        ad.notifyLoadError(error);
    }

    public static String getLogTagForUnionClick(BaiduExpressFeedAd ad) {
        return ad.logTag;
    }

    public static AdListener getAdListenerForLoad(BaiduExpressFeedAd ad) {
        return ad.adListener;
    }

    public static String getLogTagForDislikeShow(BaiduExpressFeedAd ad) {
        return ad.logTag;
    }

    public static AdListener getAdListenerForDislikeClose(BaiduExpressFeedAd ad) {
        return ad.adListener;
    }

    public static AdListener getAdListenerForVideo(BaiduExpressFeedAd ad) {
        return ad.adListener;
    }

    public static String getLogTagForVideo(BaiduExpressFeedAd ad) {
        return ad.logTag;
    }

    public static AdListener getAdListenerForExpose(BaiduExpressFeedAd ad) {
        return ad.adListener;
    }

    public static void setErrorOnNoAd(BaiduExpressFeedAd ad, String error) {
        ad.notifyLoadError(error);
    }

    public static String getLogTagForVideoFail(BaiduExpressFeedAd ad) {
        return ad.logTag;
    }

    public static boolean isClosed(BaiduExpressFeedAd ad) {
        return ad.closed;
    }

    public static AdListener getAdListenerForRenderSuccess(BaiduExpressFeedAd ad) {
        return ad.adListener;
    }

    public static String getLogTagForDislikeWindow(BaiduExpressFeedAd ad) {
        return ad.logTag;
    }

    /**
     * Defers to BiddingAdLoader unchanged.
     */
    @Override
    public boolean supportsBidding() {

        return super.supportsBidding();
    }

    /**
     * Reports a feed source whatever the style type of the loaded response.
     */
    @Override
    public AdSourceType getAdSourceType() {

        return AdSourceType.FEED;
    }

    @Override
    public void onActivityShow(Activity activity) {


        // With no stored response, or one the SDK reports as no longer available, nothing is shown
        // and error -100 is reported; the inner else reports the same code when the container or
        // the express view is null.
        if (expressResponse != null && expressResponse.isAdAvailable()) {
            // 1. 从BaiduExpressResponse中获取Express视图对象
            View expressView = expressResponse.getExpressAdView();
            // 2. 设置广告容器的布局参数
            ViewGroup.LayoutParams layoutParams; //设置LayoutParams

            //获取父类容器
            ViewGroup container = adState.getContainer();

            if (container != null && expressView != null) {

                // Example: for a 1080-pixel screen width, 1080 * 3 / 4 = 810 pixels; multiplying
                // first leaves integer truncation to the final division (1081 gives 3243 / 4 =
                // 810). Height wraps content in both branches.
                if (expressResponse.getStyleType() == TEMPLATE_STYLE_TYPE) {
                    layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                //在使用前需要执行下面的绑定接口方法来支持Activity的页面监听功能
                expressResponse.bindInteractionActivity(activity);

                // 3. 将Express视图添加到广告容器中
                adState.getContainer().addView(expressView, layoutParams);

            } else {
                notifyError(-100, KeyedTextHelper.resolveText(""));
            }
        } else {
            notifyError(-100, KeyedTextHelper.resolveText(""));
        }
    }

    /**
     * Reads a field of the response by reflection, the field name coming from KeyedTextHelper;
     * reflection failures surface to the caller as exceptions.
     */
    @Override
    public Object getAdObject() throws Throwable {
        // 这里使用了ReflectUtils工具类（来自Blankj工具库）通过反射获取隐藏字段值
        return ReflectUtils.reflect(expressResponse).field(KeyedTextHelper.resolveText("")).get();
    }

    /**
     * Returns the raw response, which is null before a successful load.
     */
    @Override
    public Object getAdResponse() {

        return expressResponse;
    }

    @Override
    public void loadAd() {
        // buildRequestParameters is inherited; build() produces the parameters sent with this
        // request.
        RequestParameters requestParameters = buildRequestParameters().build();
        //设置应用SID
        nativeManager.setAppSid(SdkManager.getSdkConfig().getDefaultString());
        // Each call starts a new request on the shared manager; every outcome arrives through the
        // anonymous listener below.
        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {

            @Override
            public void onLpClosed() {
                // Landing-page close is only logged.
                AppLogger.info(getLogTagForLpClose(BaiduExpressFeedAd.this), KeyedTextHelper.resolveText(""));
            }

            //加载失败
            @Override
            public void onNativeFail(int reason, String message, ExpressResponse response) {
                // The error string joins the reason code and message; it is logged, recorded
                // through notifyLoadError, and then loadNext is called.
                String error = reason + KeyedTextHelper.resolveText("") + message;
                AppLogger.error(getLogTagForFail(BaiduExpressFeedAd.this), KeyedTextHelper.resolveText("") + error);
                setErrorOnNativeFail(BaiduExpressFeedAd.this, error);
                notifyNativeFailed(BaiduExpressFeedAd.this);
            }

            //加载成功
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {

                AppLogger.info(getLogTagForDislike(BaiduExpressFeedAd.this), KeyedTextHelper.resolveText(""));

                // Null and empty lists are handled alike, as a load error followed by loadNext, so
                // list.get(0) is reached only when an element exists.
                if (list == null || list.size() == 0) {
                    setErrorOnEmpty(BaiduExpressFeedAd.this, KeyedTextHelper.resolveText(""));
                    notifyEmptyResult(BaiduExpressFeedAd.this);
                    return;
                }

                // Only the first response is kept and any further ads in the list are ignored; it
                // is stored before the listeners are attached because they reach it through the
                // field.
                expressResponse = list.get(0);

                // 上报竞价结果
                reportPrice(getExpressResponse(BaiduExpressFeedAd.this).getPECPM(), getExpressResponse(BaiduExpressFeedAd.this).getECPMLevel());

                //设置交互监听
                getExpressResponse(BaiduExpressFeedAd.this).setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    //点击
                    @Override
                    public void onAdClick() {
                        AppLogger.error(getLogTagForClick(BaiduExpressFeedAd.this), KeyedTextHelper.resolveText(""));

                        // Clicks are forwarded as onAdClicked only when a listener is set.
                        if (getAdListenerForClick(BaiduExpressFeedAd.this) != null) {
                            getAdListenerForVideo(BaiduExpressFeedAd.this).onAdClicked();
                        }
                    }

                    //展现
                    @Override
                    public void onAdExposed() {

                        AppLogger.error(getLogTagForVideo(BaiduExpressFeedAd.this), KeyedTextHelper.resolveText(""));

                        // Exposure is forwarded as onAdShowed, guarded the same way as clicks.
                        if (getAdListenerForExpose(BaiduExpressFeedAd.this) != null) {
                            getAdListenerForLoad(BaiduExpressFeedAd.this).onAdShowed();
                        }
                    }

                    //渲染失败，抛出状态码及信息
                    @Override
                    public void onAdRenderFail(View view, String message, int reason) {
                        // A render failure after a successful load is treated like a load failure:
                        // the error is recorded, then loadNext.
                        String error = reason + KeyedTextHelper.resolveText("") + message;
                        AppLogger.error(getLogTagForNoAd(BaiduExpressFeedAd.this), KeyedTextHelper.resolveText("") + error);
                        setErrorOnRenderFail(BaiduExpressFeedAd.this, error);
                        notifyRenderFailed(BaiduExpressFeedAd.this);
                    }

                    //渲染成功
                    @Override
                    public void onAdRenderSuccess(View arg0, float width, float height) {
                        AppLogger.error(getLogTagForRenderSuccess(BaiduExpressFeedAd.this), KeyedTextHelper.resolveText("") + width + KeyedTextHelper.resolveText("") + height);
                        // onAdLoaded is sent only once rendering succeeds, not when onNativeLoad
                        // arrives, so the listener hears of loading only for an ad whose view
                        // rendered; width and height are only logged.
                        if (getAdListenerForRenderSuccess(BaiduExpressFeedAd.this) != null) {
                            getAdListener(BaiduExpressFeedAd.this).onAdLoaded();
                        }
                    }

                    //联合点击
                    @Override
                    public void onAdUnionClick() {
                        // Union clicks are logged and not forwarded.
                        AppLogger.error(getLogTagForDislikeShow(BaiduExpressFeedAd.this), KeyedTextHelper.resolveText(""));
                    }
                });

                //设置dislike监听
                getExpressResponse(BaiduExpressFeedAd.this).setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {

                    //dislike窗口关闭
                    @Override
                    public void onDislikeWindowClose() {
                        // Closing the dislike window without choosing an item leaves the ad open.
                        AppLogger.info(getLogTagForClose(BaiduExpressFeedAd.this), KeyedTextHelper.resolveText(""));

                    }

                    //点击dislike选项，关闭广告
                    @Override
                    public void onDislikeItemClick(String s) {
                        AppLogger.info(getLogTag(BaiduExpressFeedAd.this), KeyedTextHelper.resolveText("") + s);

                        // Choosing a dislike item closes the ad; the closed flag is shared with
                        // the close listener below so a later close does not repeat onAdClosed.
                        if (getAdListenerForRender(BaiduExpressFeedAd.this) != null && !isClosed(BaiduExpressFeedAd.this)) {
                            getAdListenerForDislikeClose(BaiduExpressFeedAd.this).onAdClosed();
                            setClosed(BaiduExpressFeedAd.this, true);
                        }
                    }

                    //dislike打开监听
                    @Override
                    public void onDislikeWindowShow() {
                        AppLogger.info(getLogTagForDislikeWindow(BaiduExpressFeedAd.this), KeyedTextHelper.resolveText(""));
                    }
                });

                getExpressResponse(BaiduExpressFeedAd.this).setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                    @Override
                    public void onAdClose(ExpressResponse expressResponse) {
                        AppLogger.info(getLogTagForUnionClick(BaiduExpressFeedAd.this), KeyedTextHelper.resolveText(""));

                        // Same guard as the dislike path; the expressResponse parameter shadows
                        // the field and is not read.
                        if (getAdListenerForDislike(BaiduExpressFeedAd.this) != null && !isClosed(BaiduExpressFeedAd.this)) {
                            getAdListenerForClose(BaiduExpressFeedAd.this).onAdClosed();
                            setClosed(BaiduExpressFeedAd.this, true);
                        }
                    }
                });

                //渲染广告
                getExpressResponse(BaiduExpressFeedAd.this).render();

            }

            @Override
            public void onNoAd(int reason, String message, ExpressResponse response) {
                // A no-fill result goes the same way as a native failure: logged, recorded as a
                // load error, then loadNext.
                String error = reason + KeyedTextHelper.resolveText("") + message;
                AppLogger.error(getLogTagForExpose(BaiduExpressFeedAd.this), KeyedTextHelper.resolveText("") + error);
                setErrorOnNoAd(BaiduExpressFeedAd.this, error);
                notifyNoAd(BaiduExpressFeedAd.this);
            }

            // Video download results are only logged and do not affect loading or showing.
            @Override
            public void onVideoDownloadFailed() {
                AppLogger.info(getLogTagForVideoFail(BaiduExpressFeedAd.this), KeyedTextHelper.resolveText(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                AppLogger.info(getLogTagForRender(BaiduExpressFeedAd.this), KeyedTextHelper.resolveText(""));
            }

        });
    }
}
