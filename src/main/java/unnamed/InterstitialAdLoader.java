/*
 * Loads a Baidu InterstitialAd for positionId and passes its ready, shown, clicked and closed
 * callbacks on to adListener when one is set. A load failure reports its reason and moves on to
 * the next loader through loadNext. The ad is shown later in onActivityShow, but only once it
 * reports ready, and destroy releases the Baidu object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * 百度插屏广告（InterstitialAd）加载器：加载完成通知广告位，展示时在当前 Activity 弹出。
 */
public class InterstitialAdLoader extends BiddingAdLoader {
    private InterstitialAd interstitialAd;

    public InterstitialAdLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                                AdListener adListener, AdState2 adState, String slotId) {
        super(context, adRequest, positionConfigItem, adListener, adState, slotId);
    }

    @Override
    public void loadAd() {
        // Each loadAd call makes a new InterstitialAd and replaces the field, so only the latest
        // one is shown or destroyed.
        interstitialAd = new InterstitialAd(context, positionId);
        // The app id comes from the SDK config's default string.
        interstitialAd.setAppSid(SdkManager.getSdkConfig().getDefaultString());
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdPresent() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdClick(InterstitialAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdDismissed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                AppLogger.error(logTag, KeyedTextHelper.resolveText("") + reason);
                // A failure both reports the error and hands over to the next loader, so the
                // position can still be filled.
                notifyLoadError(reason);
                loadNext();
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void onActivityShow(Activity activity) {
        // The ad is shown only when it was loaded and Baidu reports it ready. A call before loadAd
        // or after a failure falls through to the error.
        if (interstitialAd != null && interstitialAd.isAdReady()) {
            interstitialAd.showAd(activity);
        } else {
            // Code -100 marks an attempt to show when no ad is ready.
            notifyError(-100, KeyedTextHelper.resolveText(""));
        }
    }

    @Override
    public Object getAdResponse() {
        return null;
    }

    @Override
    public void destroy() {
        // The null check lets destroy run before any load without failing.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }
}
