/*
 * Wraps the ad SDK's UnifiedInterstitialAD as a RewardVideoAdapter2. loadAd needs an activity: it
 * builds the SDK object with an anonymous listener, applies the mute setting and starts loading,
 * and onActivityShow later shows that object in the activity it is given. The listener reaches the
 * adapter's fields and methods through the static access methods. On receipt it stores the price
 * and extras, sets loaded and calls onAdLoaded; on failure it reports a bid result, calls loadNext
 * and reports a load error. Win and loss notices, ad info and destroy go to the SDK object once it
 * exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * Holds one SDK interstitial per adapter instance; each loadAd call replaces it with a new object
 * and a new listener.
 */
public class GdtInterstitialAd2 extends RewardVideoAdapter2 {
    /**
     * Null until loadAd finds an activity; onActivityShow, applyVideoOption, both notices and
     * destroy check for null and do nothing while it is unset.
     */
    private UnifiedInterstitialAD interstitialAd;

    /**
     * Passes every argument to the base class unchanged; nothing is created here, so no SDK object
     * exists until loadAd runs.
     */
    public GdtInterstitialAd2(Context context, AdRequest2 adRequest2, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdState2 adState2, String tag) {
        super(context, adRequest2, positionConfigItem, adListener, adState2, tag);
    }

    /**
     * Reads the SDK object for onADReceive, which calls it three times for the eCPM, the eCPM
     * level and the extra info.
     */
    public static UnifiedInterstitialAD accessInterstitialAd(GdtInterstitialAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        UnifiedInterstitialAD ad = adapter.interstitialAd;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return ad;
    }

    /**
     * Returns the shared adListener so onADExposure can call onAdShowed;
     * accessListenerForExposureCheck returns the same field for the null test that comes first.
     */
    public static AdListener accessListenerForExposure(GdtInterstitialAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return listener;
    }

    /**
     * Returns logTag for the log line in onADReceive; the other accessTag methods below return the
     * same field for their own callbacks.
     */
    public static String accessTagForReceive(GdtInterstitialAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = adapter.logTag;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return tag;
    }

    public static String accessTagForExposure(GdtInterstitialAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = adapter.logTag;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return tag;
    }

    /**
     * Forwards to notifyLoadError; onNoAD calls it last, after the bid result and loadNext.
     */
    public static void accessSetErrorMessage(GdtInterstitialAd2 adapter, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.notifyLoadError(str);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Returns adListener for onADReceive's onAdLoaded call; like the other listener accessors, it
     * reads the field fresh on each call, so the listener's null check and the call each read it
     * separately.
     */
    public static AdListener accessListenerForLoad(GdtInterstitialAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return listener;
    }

    /**
     * Returns adListener for the onAdClicked call in onADClicked.
     */
    public static AdListener accessListenerForClick(GdtInterstitialAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return listener;
    }

    /**
     * Returns adListener only so onADClicked can test it for null before calling it.
     */
    public static AdListener accessListenerForClickCheck(GdtInterstitialAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return listener;
    }

    /**
     * Returns adListener for the null test in onADReceive.
     */
    public static AdListener accessListenerForLoadCheck(GdtInterstitialAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return listener;
    }

    /**
     * Returns adListener for the null test in onADClosed.
     */
    public static AdListener accessListenerForCloseCheck(GdtInterstitialAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return listener;
    }

    public static String accessTagForNoAd(GdtInterstitialAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = adapter.logTag;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return tag;
    }

    /**
     * Returns adListener for the onAdClosed call in onADClosed.
     */
    public static AdListener accessListenerForClose(GdtInterstitialAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return listener;
    }

    public static String accessTagForClick(GdtInterstitialAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = adapter.logTag;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return tag;
    }

    /**
     * Calls loadNext for onNoAD, despite the method's name.
     */
    public static void accessReset(GdtInterstitialAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.loadNext();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Sets the base class's loaded flag and returns the value it was given; onADReceive passes
     * true and ignores the result.
     */
    public static boolean accessSetAdLoaded(GdtInterstitialAd2 adapter, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.loaded = z;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }

    /**
     * Returns adListener for the null test in onADExposure.
     */
    public static AdListener accessListenerForExposureCheck(GdtInterstitialAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return listener;
    }

    /**
     * Always returns true, so this adapter never refuses a load at this step; the missing-activity
     * case is handled inside loadAd.
     */
    @Override
    public boolean checkLoadable() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return true;
    }

    /**
     * Applies the mute option again right before show, on the existing SDK object; if loadAd never
     * built one, nothing is shown and no error is reported.
     */
    @Override
    public void onActivityShow(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAd;
        if (unifiedInterstitialAD != null) {
            applyVideoOption();
            this.interstitialAd.show(activity);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Passes the SDK object, which may still be null, to readJsonInfo; any Throwable it raises
     * reaches the caller, here getExtraData.
     */
    public JSONObject getAdInfoJson() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject adInfo = readJsonInfo(this.interstitialAd);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adInfo;
    }

    /**
     * Builds a fresh SDK interstitial bound to the current activity and starts it loading; the
     * result arrives later in the listener's onADReceive or onNoAD.
     */
    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // The SDK constructor needs an Activity, so with none the load fails at once: the message
        // is logged, reported as a load error and followed by loadNext, all before any listener
        // exists.
        if (getActivity() == null) {
            String message = KeyedTextHelper.resolveText("");
            Logger.info(this.logTag, message);
            notifyLoadError(message);
            loadNext();
            if (SdkManager.getSdkConfig().isDebugMode()) {
                // Shown only in debug mode; the text joins resolved text, positionId and the
                // failure message, and a duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.context, KeyedTextHelper.resolveText("") + this.positionId + " " + message, 0).show();
            }
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1750412822572L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return;
        }
        // Created anew on every load and given only to this load's SDK object; each callback
        // reaches the adapter through the static accessors.
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {

            @Override
            public void onADClicked() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.info(GdtInterstitialAd2.accessTagForClick(GdtInterstitialAd2.this), KeyedTextHelper.resolveText(""));
                // A null adListener is tolerated: the click is then only logged.
                if (GdtInterstitialAd2.accessListenerForClickCheck(GdtInterstitialAd2.this) != null) {
                    GdtInterstitialAd2.accessListenerForClick(GdtInterstitialAd2.this).onAdClicked();
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1750412822571L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            @Override
            public void onADClosed() {
                long currentTimeMillis = System.currentTimeMillis();
                // Unlike the other callbacks, this one logs with a null tag rather than logTag.
                Logger.info(null, KeyedTextHelper.resolveText(""));
                if (GdtInterstitialAd2.accessListenerForCloseCheck(GdtInterstitialAd2.this) != null) {
                    GdtInterstitialAd2.accessListenerForClose(GdtInterstitialAd2.this).onAdClosed();
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1750412822571L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            @Override
            public void onADExposure() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.info(GdtInterstitialAd2.accessTagForExposure(GdtInterstitialAd2.this), KeyedTextHelper.resolveText(""));
                // As with clicks, the exposure is forwarded as onAdShowed only when a listener is
                // set.
                if (GdtInterstitialAd2.accessListenerForExposureCheck(GdtInterstitialAd2.this) != null) {
                    GdtInterstitialAd2.accessListenerForExposure(GdtInterstitialAd2.this).onAdShowed();
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1750412822571L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // Left-application, opened, render and video-cached events only run the timing lines;
            // nothing is logged or forwarded.
            @Override
            public void onADLeftApplication() {
                long currentTimeMillis = System.currentTimeMillis();
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1750412822571L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            @Override
            public void onADOpened() {
                long currentTimeMillis = System.currentTimeMillis();
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1750412822571L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            @Override
            public void onADReceive() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.info(GdtInterstitialAd2.accessTagForReceive(GdtInterstitialAd2.this), KeyedTextHelper.resolveText(""));
                GdtInterstitialAd2 outer = GdtInterstitialAd2.this;
                // Price and level go to updatePrice before loaded is set and onAdLoaded is called,
                // so both are recorded by the time the listener hears of the load.
                outer.updatePrice(GdtInterstitialAd2.accessInterstitialAd(outer).getECPM(), GdtInterstitialAd2.accessInterstitialAd(GdtInterstitialAd2.this).getECPMLevel());
                GdtInterstitialAd2 outer2 = GdtInterstitialAd2.this;
                // The SDK's extra info is passed to handleExtras before the loaded flag is set.
                outer2.handleExtras(GdtInterstitialAd2.accessInterstitialAd(outer2).getExtraInfo());
                // Sets loaded to true before onAdLoaded, so the flag is already true when the
                // listener is called.
                GdtInterstitialAd2.accessSetAdLoaded(GdtInterstitialAd2.this, true);
                if (GdtInterstitialAd2.accessListenerForLoadCheck(GdtInterstitialAd2.this) != null) {
                    GdtInterstitialAd2.accessListenerForLoad(GdtInterstitialAd2.this).onAdLoaded();
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1750412822571L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                long currentTimeMillis = System.currentTimeMillis();
                // The SDK's error message is appended to resolved text for the log line.
                Logger.info(GdtInterstitialAd2.accessTagForNoAd(GdtInterstitialAd2.this), KeyedTextHelper.resolveText("") + adError.getErrorMsg());
                // The bid result is reported with an empty first argument and the values 0 and 3,
                // before the adapter moves on.
                GdtInterstitialAd2.this.reportBidResult("", 0, 3);
                // loadNext runs before the load error is reported, so the next step starts before
                // notifyLoadError is called.
                GdtInterstitialAd2.accessReset(GdtInterstitialAd2.this);
                // The error text puts the numeric error code first, then resolved text, then the
                // SDK's message.
                GdtInterstitialAd2.accessSetErrorMessage(GdtInterstitialAd2.this, adError.getErrorCode() + KeyedTextHelper.resolveText("") + adError.getErrorMsg());
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1750412822571L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            @Override
            public void onRenderFail() {
                long currentTimeMillis = System.currentTimeMillis();
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1750412822571L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            @Override
            public void onRenderSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1750412822571L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            @Override
            public void onVideoCached() {
                long currentTimeMillis = System.currentTimeMillis();
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1750412822571L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }
        };
        // Reads the activity a second time; the check above already showed it was non-null.
        Activity activity = getActivity();
        // An empty or null sourceTag selects the three-argument constructor; otherwise the
        // five-argument one receives null and the tag.
        if (TextUtils.isEmpty(this.sourceTag)) {
            this.interstitialAd = new UnifiedInterstitialAD(activity, this.positionId, listener);
        } else {
            this.interstitialAd = new UnifiedInterstitialAD(activity, this.positionId, listener, null, this.sourceTag);
        }
        // Must follow construction, because applyVideoOption does nothing while interstitialAd is
        // null; it runs before loadAD so the option is set before loading starts.
        applyVideoOption();
        this.interstitialAd.loadAD();
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1750412822572L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Derives one mute flag from positionConfigItem.getMuted() and applies it to the SDK object,
     * returning without change before loadAd has built one.
     */
    private void applyVideoOption() {
        long currentTimeMillis = System.currentTimeMillis();
        UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAd;
        if (unifiedInterstitialAD != null) {
            int i2 = this.positionConfigItem.getMuted();
            // 0 keeps the SDK's default video settings; 1 mutes playback, any other value plays with sound
            if (i2 != 0) {
                boolean z = true;
                if (i2 != 1) {
                    z = false;
                }
                // Auto-play and the detail page always get the same flag; for example getMuted()
                // of 2 gives false, so both play with sound.
                this.interstitialAd.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(z).setDetailPageMuted(z).build());
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Logs the source name, positionId, the winning adnId and the price, then passes price, the
     * constant 1 and adnId to sendLossNotification; nothing happens if no ad was ever built.
     */
    @Override
    public void sendLossNotice(String adnId, int price) {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.interstitialAd != null) {
            Logger.debug(this.logTag, KeyedTextHelper.resolveText("") + getSourceName() + KeyedTextHelper.resolveText("") + this.positionId + KeyedTextHelper.resolveText("") + adnId + KeyedTextHelper.resolveText("") + price);
            this.interstitialAd.sendLossNotification(price, 1, adnId);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Sends the base class's winPrice as it stands at the moment of this call; the field is not
     * set anywhere in this class.
     */
    @Override
    public void sendWinNotice() {
        long currentTimeMillis = System.currentTimeMillis();
        UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAd;
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.sendWinNotification(this.winPrice);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Runs the base class's destroy first, then the SDK object's; the interstitialAd field keeps
     * its reference afterwards.
     */
    @Override
    public void destroy() {
        long currentTimeMillis = System.currentTimeMillis();
        super.destroy();
        UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAd;
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.destroy();
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Returns the ad info JSON as an Object and passes on any Throwable from readJsonInfo.
     */
    @Override
    public Object getExtraData() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        Object adInfo = getAdInfoJson();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822572L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adInfo;
    }

    /**
     * Reports this adapter as the INTERACTION source type, whatever its base class is.
     */
    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }
}
