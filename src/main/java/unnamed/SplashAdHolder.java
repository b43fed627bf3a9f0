/*
 * Wraps a SplashAD from the com.qq.e SDK as a bidding ad source. loadAd only fetches the ad, and
 * onActivityShow shows it later in adState's container. Listener callbacks record the eCPM price
 * and extra info, set isBidding, and forward clicks, dismissal, display and a single countdown to
 * adListener. On a no-ad result, the code reports an ad error if a load had succeeded before;
 * otherwise it reports a bid result and calls loadNext. The win and loss notices act on the same
 * splashAd, so they do nothing until loadAd has created it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class SplashAdHolder extends RewardVideoAdapter2 {

    /**
     * Created by loadAd and then used by showSplash and by the win and loss notices; it stays null
     * until loadAd runs.
     */
    private SplashAD splashAd;
    /**
     * Set by onADLoaded; onNoAD reads it to choose between reporting an ad error and calling
     * loadNext.
     */
    private boolean isBidding = false;
    /**
     * Makes onAdCountdown fire at most once for each holder, because nothing resets it.
     */
    private boolean countdownFinished;

    public SplashAdHolder(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem item, AdListener adListener, AdState2 adState, String logPrefix) {
        super(context, adRequest, item, adListener, adState, logPrefix);
    }

    @Override
    public boolean checkLoadable() {
        return true;
    }

    @Override
    public boolean hasBidResult() {
        return true;
    }

    @Override
    public void onActivityShow(Activity activity) {
        showSplash(activity);
    }

    /**
     * 只拉取开屏广告，展示在 showSplash 中进行
     */
    @Override
    public void loadAd() {
        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADClicked() {
                AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADDismissed() {
                AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADExposure() {
                AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
            }

            /**
             * 获取到广告信息
             * 设置价格
             * 存储竞价数据
             */
            @Override
            public void onADLoaded(long expireTimestamp) {
                // Runs before adListener.onAdLoaded below, so the price is already recorded when
                // the listener hears of the load.
                updatePrice(splashAd.getECPM(), splashAd.getECPMLevel());

                isBidding = true;

                handleExtras(splashAd.getExtraInfo());

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADPresent() {
                AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADTick(long msLeft) {
                // 剩余不超过 900 时只回调一次倒计时
                if (msLeft <= 900 && adListener != null && !countdownFinished) {
                    AppLogger.info(logTag, KeyedTextHelper.resolveText("") + msLeft);

                    adListener.onAdCountdown();
                    // Setting the flag after the callback means that ticks of 850 and then 50 ms
                    // produce a single onAdCountdown; without it, every tick at or below 900 would
                    // fire.
                    countdownFinished = true;
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // Defaults of 500 and an empty message are used when the SDK passes a null error.
                int errCode = 500;
                String errMsg = "";
                if (adError != null) {
                    errCode = adError.getErrorCode();
                    errMsg = adError.getErrorMsg();
                }
                AppLogger.error(logTag, KeyedTextHelper.resolveText("") + errCode + KeyedTextHelper.resolveText("") + errMsg);

                loaded = false;

                // True only after onADLoaded has fired on this holder; otherwise the code reports
                // a bid result with price 0 and code 3 and then calls loadNext.
                if (isBidding) {
                    notifyAdError(errCode, errMsg);

                    notifyLoadError(errCode + KeyedTextHelper.resolveText("") + errMsg);
                } else {
                    reportBidResult("", 0, 3);
                    notifyLoadError(errCode + KeyedTextHelper.resolveText("") + errMsg);

                    // 加载
                    loadNext();
                }
            }
        };
        // The five-argument constructor is used only when sourceTag is non-empty; both forms pass
        // the same 5000 value.
        if (TextUtils.isEmpty(sourceTag)) {
            splashAd = new SplashAD(context, getPositionId(), splashADListener, 5000);
        } else {
            splashAd = new SplashAD(context, getPositionId(), splashADListener, 5000, sourceTag);
        }
        splashAd.fetchAdOnly();
    }


    @Override
    public void sendLossNotice(String winPrice, int isWin) {
        // Does nothing if loadAd has never created the ad.
        if (splashAd != null) {
            AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + this.getSourceName() + KeyedTextHelper.resolveText("") + positionId + KeyedTextHelper.resolveText("") + winPrice + KeyedTextHelper.resolveText("") + isWin);
            splashAd.sendLossNotification(isWin, 1, winPrice);
        }
    }

    @Override
    public Object getExtraData() throws Throwable {
        return buildExtraJson();
    }

    @Override
    public void sendWinNotice() {
        if (splashAd != null) {
            // Sends the inherited winPrice field, because this method takes no price parameter.
            splashAd.sendWinNotification(winPrice);
        }
    }

    public JSONObject buildExtraJson() throws Throwable {
        // Any Throwable from readJsonInfo propagates, and getExtraData returns this same result.
        return readJsonInfo(splashAd);
    }

    /**
     * 获取到广告后的展示
     */
    private void showSplash(Activity activity) {
        // A null adState, container or activity makes its flag false, so the later getContainer()
        // call is reached only when the container exists.
        boolean containerIsEnable = adState != null && adState.getContainer() != null;
        boolean activityIsAlive = activity != null && !activity.isFinishing();

        // Showing also needs the container attached to a window; for example, a detached container
        // or a finishing activity leads to the error branch.
        boolean showable = containerIsEnable && adState.getContainer().isAttachedToWindow() && activityIsAlive;

        AppLogger.info(logTag, KeyedTextHelper.resolveText("") + showable);
        if (showable) {
            splashAd.showAd(adState.getContainer());
        } else {
            // In this case, both an ad error with code -500 and a load error are reported.
            AppLogger.error(null, KeyedTextHelper.resolveText(""));
            notifyAdError(-500, KeyedTextHelper.resolveText(""));
            notifyLoadError(KeyedTextHelper.resolveText(""));
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }
}
