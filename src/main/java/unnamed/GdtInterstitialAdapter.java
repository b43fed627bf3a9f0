/*
 * Loads and shows a full-screen interstitial ad through UnifiedInterstitialAD as one source in a
 * bidding chain. loadAd needs a live activity: it builds a listener, creates the ad object with or
 * without sourceTag, sets muted video options and starts loading. On receive, the price and extras
 * are recorded, the loaded flag is set, adListener is told and a media listener is attached. On
 * no-ad, a failed bid is reported, the error is passed on and loadNext moves to the next source.
 * Showing, win and loss notices, extra data and destroy all work on the same interstitialAd field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * 广点通插屏广告
 */
public class GdtInterstitialAdapter extends RewardVideoAdapter2 {

    /**
     * Assigned only in loadAd, after the activity check passes; show, win, loss and destroy skip
     * their SDK calls while it is null.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAdapter(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdState2 adState, String sdkConfig) {
        super(context, adRequest, positionConfig, adListener, adState, sdkConfig);
    }

    @Override
    public boolean checkLoadable() {
        return true;
    }

    @Override
    public void onActivityShow(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    /**
     * Delegates to readJsonInfo with the current ad object, which is still null if no load was
     * started; any Throwable propagates through getExtraData.
     */
    public JSONObject buildReportJson() throws Throwable {
        // 解析
        return readJsonInfo(interstitialAd);
    }

    @Override
    public void loadAd() {
        // Without an activity the SDK object cannot be built, so the load fails at once: the error
        // goes to notifyLoadError, loadNext hands over to the next source, and in debug mode a
        // toast including positionId is shown.
        if (getActivity() == null) {
            String errorTips = KeyedTextHelper.resolveText("");
            AppLogger.info(logTag, errorTips);
            notifyLoadError(errorTips);
            loadNext();
            if (SdkManager.getSdkConfig().isDebugMode()) {
                Toast.makeText(context, KeyedTextHelper.resolveText("") + positionId +
                        " " + errorTips, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // These callbacks are registered at construction, and interstitialAd is assigned before
        // loadFullScreenAD runs, so the field is already set when onADReceive reads it.
        UnifiedInterstitialADListener interstitialListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                AppLogger.info(null, KeyedTextHelper.resolveText(""));
                // Price and extras are stored before loaded is set and onAdLoaded fires, so code
                // reacting to the load sees this ad's values.
                updatePrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                handleExtras(interstitialAd.getExtraInfo());
                // 广告加载成功
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // The media listener is attached only once an ad is received; its video events are
                // logged, and only completion is forwarded as onAdPlayEnd.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        AppLogger.info(null, KeyedTextHelper.resolveText(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        AppLogger.info(null, KeyedTextHelper.resolveText(""));
                    }

                    @Override
                    public void onVideoReady(long videoDuration) {
                        AppLogger.info(null, KeyedTextHelper.resolveText("") + videoDuration);
                    }

                    @Override
                    public void onVideoStart() {
                        AppLogger.info(null, KeyedTextHelper.resolveText(""));
                    }

                    @Override
                    public void onVideoPause() {
                        AppLogger.info(null, KeyedTextHelper.resolveText(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        AppLogger.info(null, KeyedTextHelper.resolveText(""));
                        if (adListener != null) {
                            adListener.onAdPlayEnd();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        // Message and code are appended only when the SDK passes a non-null error.
                        String errMessage = KeyedTextHelper.resolveText("");
                        if (adError != null) {
                            errMessage += KeyedTextHelper.resolveText("") + adError.getErrorMsg() + KeyedTextHelper.resolveText("") + adError.getErrorCode();
                        }
                        AppLogger.info(null, errMessage);
                    }

                    @Override
                    public void onVideoPageOpen() {
                        AppLogger.info(null, KeyedTextHelper.resolveText(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        AppLogger.info(null, KeyedTextHelper.resolveText(""));
                    }
                });
            }

            @Override
            public void onVideoCached() {
                AppLogger.info(null, KeyedTextHelper.resolveText(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                // A failed bid with price 0 is reported before falling back, then the code and
                // message go to notifyLoadError and loadNext tries the next source.
                reportBidResult("", 0, 3);
                AppLogger.info(null, KeyedTextHelper.resolveText("") + adError.getErrorMsg());
                notifyLoadError(adError.getErrorCode() + KeyedTextHelper.resolveText("") + adError.getErrorMsg());
                loadNext();
            }

            @Override
            public void onADOpened() {
                AppLogger.info(null, KeyedTextHelper.resolveText(""));
            }

            @Override
            public void onADExposure() {
                // Exposure, not onADOpened, is what gets forwarded to the listener as onAdShowed.
                AppLogger.info(null, KeyedTextHelper.resolveText(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                AppLogger.info(null, KeyedTextHelper.resolveText(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                AppLogger.info(null, KeyedTextHelper.resolveText(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };
        Activity activity = getActivity();
        // With no sourceTag the three-argument constructor is used; otherwise the tag goes in the
        // fifth argument with null in the fourth.
        if (TextUtils.isEmpty(sourceTag)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, interstitialListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, interstitialListener, null, sourceTag);
        }
        // 设置视频相关参数
        configureVideoOption();
        // Video options are set on the new object before loading starts.
        interstitialAd.loadFullScreenAD();
    }

    /**
     * 配置视频参数
     */
    private void configureVideoOption() {
        if (interstitialAd != null) {
            // Both auto-play and the detail page start muted.
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(true)                                    // 自动播放时静音
                    .setDetailPageMuted(true)                                  // 详情页静音
                    .build();
            interstitialAd.setVideoOption(videoOption);
        }
    }

    @Override
    public void sendLossNotice(String winner, int secPrice) {
        // Skipped when no ad was created; otherwise the winner and second price are logged and
        // passed to the SDK together with the fixed value 1.
        if (interstitialAd != null) {
            AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + getSourceId()
                    + KeyedTextHelper.resolveText("") + positionId + KeyedTextHelper.resolveText("")
                    + winner + KeyedTextHelper.resolveText("") + secPrice);
            interstitialAd.sendLossNotification(secPrice, 1, winner);
        }
    }

    @Override
    public boolean supportsBidding() {
        // Marks this source as taking part in bidding, which is what the win and loss notices
        // serve.
        return true;
    }

    @Override
    public Object getExtraData() throws Throwable {
        return buildReportJson();
    }

    @Override
    public void sendWinNotice() {
        if (interstitialAd != null) {
            // Video options are applied again before winPrice is sent.
            configureVideoOption();
            interstitialAd.sendWinNotification(winPrice);
        }
    }

    @Override
    public void destroy() {
        // Superclass cleanup runs first, then the SDK object is released if one exists; the field
        // itself is not cleared.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        // The adapter reports FULL_VIDEO as its source type.
        return AdSourceType.FULL_VIDEO;
    }
}
