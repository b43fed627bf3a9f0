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
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class GdtInterstitialAd extends RewardVideoAdapter2 {

    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAd(final Context context,
                             final AdRequest2 adRequest,
                             final PositionConfigBean.PositionConfigItem item,
                             final AdListener dup,
                             final AdState2 adState2,
                             final String appid) {
        super(context, adRequest, item, dup, adState2, appid);

    }


    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }


    @Override
    public boolean checkLoadable() {
        return true;
    }

    @Override
    public boolean canCache() {
        return true;
    }


    @Override
    public void loadAdRealize() {
        if (getActivity() == null) {
            String msg = StringDecoder.decode("");
            DebugLogger.log(logTag, msg);
            消除补报();
            notifyError(msg);
            if (AdSdkConfig.getInstance().isDebugMode()) {
                Toast.makeText(context, StringDecoder.decode("") + positionId + " " + msg, 0).show();
            }
            return;
        }

        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                reportBidResult("", 0, 3);
                DebugLogger.log(null, StringDecoder.decode("") + adError.getErrorMsg());
                消除补报();
                String msg = adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg();
                notifyError(msg);
            }

            @Override
            public void onADReceive() {
                DebugLogger.log(null, StringDecoder.decode(""));
                updatePrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                handleExtras(interstitialAd.getExtraInfo());
                isLoaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        DebugLogger.log(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        DebugLogger.log(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        DebugLogger.log(null, StringDecoder.decode("") + l);
                    }

                    @Override
                    public void onVideoStart() {
                        DebugLogger.log(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        DebugLogger.log(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        DebugLogger.log(null, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        DebugLogger.log(null, StringDecoder.decode("") + (adError == null ? "" : StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode()));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        DebugLogger.log(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        DebugLogger.log(null, StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onVideoCached() {
                DebugLogger.log(null, StringDecoder.decode(""));
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onADExposure() {
                DebugLogger.log(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                DebugLogger.log(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {
                DebugLogger.log(null, StringDecoder.decode(""));
            }

            @Override
            public void onADClosed() {
                DebugLogger.log(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdFinish();
                    adListener.onAdClosed();
                }
            }
        };

        Activity activity = getActivity();
        if (TextUtils.isEmpty(idInSdk)) {
            interstitialAd = new UnifiedInterstitialAD(activity, appidInSdk, listener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, appidInSdk, listener, null, idInSdk);
        }
        applyVideoOption();

        interstitialAd.loadFullScreenAD();
    }


    private void applyVideoOption() {
        if (interstitialAd == null) return;

        // 0 keeps the SDK's default video options; 1 plays muted, any other value unmuted
        if (videoMuteMode == 0) return;

        boolean isMuted = videoMuteMode == 1;

        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(isMuted)
                .setDetailPageMuted(isMuted)
                .build();

        interstitialAd.setVideoOption(videoOption);
    }

    @Override
    public void onActivityShow(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    public void reportPrice(String networkName, int winBidValue) {
        if (interstitialAd != null) {
            DebugLogger.debug(logTag, StringDecoder.decode("") + getAdSource().getSourceName() + StringDecoder.decode("") + appidInSdk + StringDecoder.decode("") + networkName + StringDecoder.decode("") + winBidValue);

            interstitialAd.sendLossNotification(winBidValue, 1, networkName);
        }
    }

    @Override
    public void onRetryRequired() {
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(bidPrice);
        }
    }

    public JSONObject buildExtraInfo() throws Throwable {
        return parseResponse(interstitialAd);
    }

    @Override
    public Object getExtraInfo2() throws Throwable {
        return buildExtraInfo();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
