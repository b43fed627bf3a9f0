/*
 * Wraps the GDT unified interstitial ad from the com.qq.e SDK as a full-screen ad source built on
 * RewardVideoAdapter2. loadAd builds a listener, creates the UnifiedInterstitialAD for the current
 * activity and starts a full-screen load. The SDK's callbacks record price and extras, set the
 * loaded flag and forward load, show, click, play-end and close events to adListener; a no-fill
 * reports an error and calls loadNext. Once loaded, onActivityShow displays the ad, bid outcomes
 * go back through sendWinNotice or sendLossNotice, and destroy releases the parent state and the
 * SDK object. The interstitialAd field stays null until loadAd gets an activity, so the show, bid
 * and destroy methods check it first.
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
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class GdtInterstitialAd extends RewardVideoAdapter2 {

    /**
     * Created anew on each loadAd that finds an activity; the anonymous listeners read the SDK
     * object back through this field, so it is assigned before loadFullScreenAD starts the load.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAd(final Context context,
                             final AdRequest2 adRequest,
                             final PositionConfigBean.PositionConfigItem item,
                             final AdListener dup,
                             final AdState2 adState2,
                             final String appid) {
        // All construction state goes to the parent; the SDK object is only made later in loadAd.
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

    public boolean canCache() {
        return true;
    }


    @Override
    public void loadAd() {
        // Without an activity the SDK object cannot be created, so the load fails at once: the
        // error is notified, the next source is tried via loadNext, and in debug mode a toast with
        // the position id is shown.
        if (getActivity() == null) {
            String msg = StringDecoder.decode("");
            AppLogger.info(logTag, msg);
            notifyLoadError(msg);
            loadNext();
            if (SdkManager.getSdkConfig().isDebugMode()) {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, StringDecoder.decode("") + positionId + " " + msg, 0).show();
            }
            return;
        }

        // The listener is built first because it must be passed to the UnifiedInterstitialAD
        // constructor.
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // On a no-fill the bid result is reported, an error message is built from the code
                // and text, and loadNext keeps the waterfall going.
                reportBidResult("", 0, 3);
                AppLogger.info(null, StringDecoder.decode("") + adError.getErrorMsg());
                String msg = adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg();
                notifyLoadError(msg);
                loadNext();
            }

            @Override
            public void onADReceive() {
                AppLogger.info(null, StringDecoder.decode(""));
                // Price and extras are stored before loaded is set and onAdLoaded fires, so code
                // reacting to the load already sees the ECPM and extra info.
                updatePrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                handleExtras(interstitialAd.getExtraInfo());
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

                // The media listener is attached only after the ad is received; of its callbacks
                // only onVideoComplete reaches adListener, as onAdPlayEnd, and the rest just log.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        AppLogger.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        AppLogger.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        AppLogger.info(null, StringDecoder.decode("") + l);
                    }

                    @Override
                    public void onVideoStart() {
                        AppLogger.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        AppLogger.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        AppLogger.info(null, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdPlayEnd();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        AppLogger.info(null, StringDecoder.decode("") + (adError == null ? "" : StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode()));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        AppLogger.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        AppLogger.info(null, StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onVideoCached() {
                AppLogger.info(null, StringDecoder.decode(""));
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onADExposure() {
                AppLogger.info(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                AppLogger.info(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {
                AppLogger.info(null, StringDecoder.decode(""));
            }

            @Override
            public void onADClosed() {
                AppLogger.info(null, StringDecoder.decode(""));
                if (adListener != null) {
                    // A close is reported as completed first and then closed, so listeners see the
                    // completion before teardown.
                    adListener.onAdCompleted();
                    adListener.onAdClosed();
                }
            }
        };

        Activity activity = getActivity();
        // sourceTag picks the constructor: when it is null or empty the three-argument form is
        // used, otherwise null goes in the fourth slot and the tag in the fifth.
        if (TextUtils.isEmpty(sourceTag)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener, null, sourceTag);
        }
        // Video options are set after construction and before loadFullScreenAD, so the load uses
        // them.
        applyVideoOption();

        interstitialAd.loadFullScreenAD();
    }


    private void applyVideoOption() {
        if (interstitialAd == null) return;

        // 0 keeps the SDK's default video options; 1 plays muted, any other value unmuted
        if (positionConfigItem.getMuted() == 0) return;

        // For example, muted 1 gives true for both autoplay and the detail page, while muted 2
        // gives false for both.
        boolean isMuted = positionConfigItem.getMuted() == 1;

        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(isMuted)
                .setDetailPageMuted(isMuted)
                .build();

        interstitialAd.setVideoOption(videoOption);
    }

    @Override
    public void onActivityShow(Activity activity) {
        // Does nothing if loadAd never created the ad, such as when no activity was available.
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    public void sendLossNotice(String networkName, int winBidValue) {
        if (interstitialAd != null) {
            AppLogger.debug(logTag, StringDecoder.decode("") + getAdSource().getSourceName() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + networkName + StringDecoder.decode("") + winBidValue);

            // After a debug log of source name, position, competing network and bid, the winning
            // network's name and bid go to the SDK.
            interstitialAd.sendLossNotification(winBidValue, 1, networkName);
        }
    }

    @Override
    public void sendWinNotice() {
        if (interstitialAd != null) {
            // Reports the inherited winPrice to the SDK and is skipped when no ad was created.
            interstitialAd.sendWinNotification(winPrice);
        }
    }

    public JSONObject buildExtraInfo() throws Throwable {
        // Reads JSON info from the current SDK object through the parent's readJsonInfo;
        // getExtraData returns this same result.
        return readJsonInfo(interstitialAd);
    }

    @Override
    public Object getExtraData() throws Throwable {
        return buildExtraInfo();
    }

    @Override
    public void destroy() {
        // Parent cleanup runs first, then the SDK object is destroyed if one was created.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
