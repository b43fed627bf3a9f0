/*
 * Adapts the SDK's SplashAd to the BiddingAdLoader flow. loadAd creates the SplashAd with
 * screen-sized request parameters and an anonymous interaction listener, sets the app sid from
 * SdkManager's config and starts the load. When the SDK reports a cached ad, the listener reports
 * its price and calls adListener.onAdLoaded; onActivityShow then draws the ad into adState's
 * container. Click, present, skip and dismiss callbacks go to adListener when it is non-null, and
 * a failure reports the error and then destroys the ad. loadAd must run before onActivityShow or
 * getAdObject, which use splashAd without a null check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class BaiduSplashSource extends BiddingAdLoader {
    /**
     * Null until loadAd assigns it. destroy checks it for null, but onActivityShow and getAdObject
     * dereference it directly, so they must run after loadAd. destroy never clears the field, so a
     * destroyed ad stays reachable through getAdResponse.
     */
    private SplashAd splashAd;

    /**
     * Passes every argument straight to BiddingAdLoader. The fields used below (positionId,
     * adListener, context, adState) are not declared in this class, so they come from that
     * superclass or its ancestors.
     */
    public BaiduSplashSource(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem item, AdListener listener, AdState2 state, String str) {
        super(context, request, item, listener, state, str);
    }

    /**
     * This and the other static getSlotIdFor accessors each return the instance's positionId as it
     * is at call time. The anonymous SDK listener in loadAd uses them as the tag for each
     * AppLogger line, so every log entry from a callback carries this source's slot id.
     */
    public static String getSlotIdForSkip(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = baiduSplashSource.positionId;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return str;
    }

    /**
     * Like every getListenerFor accessor, this returns the current adListener. The callbacks use
     * them in pairs: the Check variant for the null test, then the plain variant for the call.
     * Because the field is read twice, the second read is the one that receives the event.
     */
    public static AdListener getListenerForDismissCheck(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashSource.adListener;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return adListener;
    }

    public static AdListener getListenerForCacheCheck(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashSource.adListener;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return adListener;
    }

    public static AdListener getListenerForClickCheck(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashSource.adListener;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return adListener;
    }

    public static String getSlotIdForFailure(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = baiduSplashSource.positionId;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return str;
    }

    public static String getSlotIdForPresent(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = baiduSplashSource.positionId;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return str;
    }

    /**
     * Used by onAdFailed to pass the SDK's failure message to the inherited notifyLoadError,
     * before the ad is released.
     */
    public static void callReportFailure(BaiduSplashSource baiduSplashSource, String str) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        baiduSplashSource.notifyLoadError(str);
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
    }

    public static AdListener getListenerForSkipCheck(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashSource.adListener;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return adListener;
    }

    public static String getSlotIdForLpClosed(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = baiduSplashSource.positionId;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return str;
    }

    public static AdListener getListenerForPresent(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashSource.adListener;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return adListener;
    }

    /**
     * Calls this class's destroy, not just the SDK's, so the superclass cleanup runs and then the
     * SplashAd is destroyed.
     */
    public static void callReleaseAd(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        baiduSplashSource.destroy();
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
    }

    public static String getSlotIdForDismiss(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = baiduSplashSource.positionId;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return str;
    }

    public static AdListener getListenerForDismiss(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashSource.adListener;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return adListener;
    }

    public static AdListener getListenerForPresentCheck(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashSource.adListener;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return adListener;
    }

    public static String getSlotIdForCache(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = baiduSplashSource.positionId;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return str;
    }

    public static AdListener getListenerForCache(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashSource.adListener;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return adListener;
    }

    public static AdListener getListenerForClick(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashSource.adListener;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return adListener;
    }

    /**
     * Lets the listener reach the SDK ad so that onAdCacheSuccess can read its PECPM and ECPM
     * level for the price report.
     */
    public static SplashAd getSplashAd(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        SplashAd splashAd = baiduSplashSource.splashAd;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return splashAd;
    }

    public static AdListener getListenerForSkip(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashSource.adListener;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return adListener;
    }

    public static String getSlotIdForClick(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = baiduSplashSource.positionId;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return str;
    }

    public static String getSlotIdForExposed(BaiduSplashSource baiduSplashSource) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = baiduSplashSource.positionId;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return str;
    }

    /**
     * Returns the raw SDK ad object. It is null before loadAd runs, and it is still the destroyed
     * instance after a failure or after destroy.
     */
    @Override
    public Object getAdResponse() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        SplashAd splashAd = this.splashAd;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return splashAd;
    }

    /**
     * Adds no logic and returns the superclass's answer, so bidding support is decided entirely in
     * BiddingAdLoader.
     */
    @Override
    public boolean supportsBidding() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        boolean zSupportsBidding = super.supportsBidding();
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return zSupportsBidding;
    }

    /**
     * The activity argument is not used; the ad is drawn into the container held by adState. With
     * no container, it logs the problem, reports error code -100 through notifyError and returns
     * without showing, so the caller gets an error callback instead of a silent no-op.
     */
    @Override
    public void onActivityShow(Activity activity) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        if (adState.getContainer() == null) {
            String strResolveText = KeyedTextHelper.resolveText("");
            AppLogger.error(this.positionId, strResolveText);
            notifyError(-100, strResolveText);
            long j = System.currentTimeMillis() - jCurrentTimeMillis;
            if (j > 1750412831418L) {
                System.out.println(j + "");
            }
            return;
        }
        // show is only reached with a non-null container, but splashAd itself is assumed non-null
        // here, which holds only once loadAd has run.
        this.splashAd.show(adState.getContainer());
        long j3 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j3 > 1750412831418L) {
            System.out.println(j3 + "");
        }
    }

    /**
     * Walks two levels of the SDK ad's internals with ReflectUtils: it first reads a field of
     * splashAd, then reads a field of that result. Both field names come from KeyedTextHelper, so
     * the result depends on the SDK's internal layout. Any reflection failure propagates to the
     * caller through the throws Throwable clause.
     */
    @Override
    public Object getAdObject() throws Throwable {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Reads a nested private field of the SDK's splash ad through two reflection steps
        Object objX = ReflectUtils.reflect((Object) ReflectUtils.reflect(this.splashAd).field(KeyedTextHelper.resolveText("")).get()).field(KeyedTextHelper.resolveText("")).get();
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return objX;
    }

    /**
     * Builds a fresh SplashAd on each call, replacing any previous one without destroying it. It
     * uses the application context rather than an activity context. Height and width are taken
     * from the configuration in dp, not pixels: a 360 x 780 dp screen yields setWidth(360) and
     * setHeight(780). Three key and value extras from KeyedTextHelper are added before build().
     */
    @Override
    public void loadAd() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        this.splashAd = new SplashAd(this.context.getApplicationContext(), this.positionId, buildRequestParameters().setHeight(this.context.getResources().getConfiguration().screenHeightDp).setWidth(this.context.getResources().getConfiguration().screenWidthDp).addExtra(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")).addExtra(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")).addExtra(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")).build(), new SplashInteractionListener() {
            // The loaded notice waits for onAdCacheSuccess, so this callback takes no action.
            @Override
            public void onADLoaded() {
                long jCurrentTimeMillis3 = System.currentTimeMillis();
                long j = System.currentTimeMillis() - jCurrentTimeMillis3;
                if (j > 1750412831417L) {
                    System.out.println(j + "");
                }
            }

            // Takes no action: nothing is logged and adListener is not told.
            @Override
            public void onAdCacheFailed() {
                long jCurrentTimeMillis3 = System.currentTimeMillis();
                long j = System.currentTimeMillis() - jCurrentTimeMillis3;
                if (j > 1750412831417L) {
                    System.out.println(j + "");
                }
            }

            // This is where the source counts as loaded. The price from getPECPM and getECPMLevel
            // goes to reportPrice before onAdLoaded fires, so the bid price is recorded by the
            // time listeners react to the load.
            @Override
            public void onAdCacheSuccess() {
                long jCurrentTimeMillis3 = System.currentTimeMillis();
                AppLogger.info(BaiduSplashSource.getSlotIdForCache(BaiduSplashSource.this), KeyedTextHelper.resolveText(""));
                BaiduSplashSource.this.reportPrice(BaiduSplashSource.getSplashAd(BaiduSplashSource.this).getPECPM(), BaiduSplashSource.getSplashAd(BaiduSplashSource.this).getECPMLevel());
                if (BaiduSplashSource.getListenerForCacheCheck(BaiduSplashSource.this) != null) {
                    BaiduSplashSource.getListenerForCache(BaiduSplashSource.this).onAdLoaded();
                }
                long j = System.currentTimeMillis() - jCurrentTimeMillis3;
                if (j > 1750412831417L) {
                    System.out.println(j + "");
                }
            }

            // Forwards a click to adListener.onAdClicked after logging; with no listener set, only
            // the log line is written.
            @Override
            public void onAdClick() {
                long jCurrentTimeMillis3 = System.currentTimeMillis();
                AppLogger.info(BaiduSplashSource.getSlotIdForClick(BaiduSplashSource.this), KeyedTextHelper.resolveText(""));
                if (BaiduSplashSource.getListenerForClickCheck(BaiduSplashSource.this) != null) {
                    BaiduSplashSource.getListenerForClick(BaiduSplashSource.this).onAdClicked();
                }
                long j = System.currentTimeMillis() - jCurrentTimeMillis3;
                if (j > 1750412831417L) {
                    System.out.println(j + "");
                }
            }

            // The SDK's dismiss maps to adListener.onAdClosed. It does not destroy the ad, so the
            // owner still has to call destroy.
            @Override
            public void onAdDismissed() {
                long jCurrentTimeMillis3 = System.currentTimeMillis();
                AppLogger.info(BaiduSplashSource.getSlotIdForDismiss(BaiduSplashSource.this), KeyedTextHelper.resolveText(""));
                if (BaiduSplashSource.getListenerForDismissCheck(BaiduSplashSource.this) != null) {
                    BaiduSplashSource.getListenerForDismiss(BaiduSplashSource.this).onAdClosed();
                }
                long j = System.currentTimeMillis() - jCurrentTimeMillis3;
                if (j > 1750412831417L) {
                    System.out.println(j + "");
                }
            }

            // Only logs. The shown event reaches adListener through onAdPresent instead.
            @Override
            public void onAdExposed() {
                long jCurrentTimeMillis3 = System.currentTimeMillis();
                AppLogger.info(BaiduSplashSource.getSlotIdForExposed(BaiduSplashSource.this), KeyedTextHelper.resolveText(""));
                long j = System.currentTimeMillis() - jCurrentTimeMillis3;
                if (j > 1750412831417L) {
                    System.out.println(j + "");
                }
            }

            // The message is appended to the logged text. Then notifyLoadError reports it, and
            // destroy runs last, so the superclass sees the error before the ad is torn down.
            @Override
            public void onAdFailed(String str) {
                long jCurrentTimeMillis3 = System.currentTimeMillis();
                AppLogger.error(BaiduSplashSource.getSlotIdForFailure(BaiduSplashSource.this), KeyedTextHelper.resolveText("") + str);
                BaiduSplashSource.callReportFailure(BaiduSplashSource.this, str);
                BaiduSplashSource.callReleaseAd(BaiduSplashSource.this);
                long j = System.currentTimeMillis() - jCurrentTimeMillis3;
                if (j > 1750412831417L) {
                    System.out.println(j + "");
                }
            }

            // The SDK's present event becomes adListener.onAdShowed. This is the only callback
            // that tells the listener the splash is visible.
            @Override
            public void onAdPresent() {
                long jCurrentTimeMillis3 = System.currentTimeMillis();
                AppLogger.info(BaiduSplashSource.getSlotIdForPresent(BaiduSplashSource.this), KeyedTextHelper.resolveText(""));
                if (BaiduSplashSource.getListenerForPresentCheck(BaiduSplashSource.this) != null) {
                    BaiduSplashSource.getListenerForPresent(BaiduSplashSource.this).onAdShowed();
                }
                long j = System.currentTimeMillis() - jCurrentTimeMillis3;
                if (j > 1750412831417L) {
                    System.out.println(j + "");
                }
            }

            // A skip maps to onSkippedVideo on adListener, even though this is a splash rather
            // than a video.
            @Override
            public void onAdSkip() {
                long jCurrentTimeMillis3 = System.currentTimeMillis();
                AppLogger.info(BaiduSplashSource.getSlotIdForSkip(BaiduSplashSource.this), KeyedTextHelper.resolveText(""));
                if (BaiduSplashSource.getListenerForSkipCheck(BaiduSplashSource.this) != null) {
                    BaiduSplashSource.getListenerForSkip(BaiduSplashSource.this).onSkippedVideo();
                }
                long j = System.currentTimeMillis() - jCurrentTimeMillis3;
                if (j > 1750412831417L) {
                    System.out.println(j + "");
                }
            }

            // The landing page closing is only logged; adListener is not told.
            @Override
            public void onLpClosed() {
                long jCurrentTimeMillis3 = System.currentTimeMillis();
                AppLogger.info(BaiduSplashSource.getSlotIdForLpClosed(BaiduSplashSource.this), KeyedTextHelper.resolveText(""));
                long j = System.currentTimeMillis() - jCurrentTimeMillis3;
                if (j > 1750412831417L) {
                    System.out.println(j + "");
                }
            }
        });
        // The app sid from SdkManager's config is set after construction and before load() starts
        // the request.
        this.splashAd.setAppSid(SdkManager.getSdkConfig().getAppSid());
        this.splashAd.load();
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831417L) {
            System.out.println(j + "");
        }
    }

    /**
     * Returns AdSourceType.SPLASH on every call, independent of load state.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.SPLASH;
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
        return adSourceType;
    }

    /**
     * Runs the superclass cleanup first, then destroys the SDK ad if one exists. Called before
     * loadAd, only super.destroy() does anything.
     */
    @Override
    public void destroy() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        super.destroy();
        SplashAd splashAd = this.splashAd;
        if (splashAd != null) {
            splashAd.destroy();
        }
        long j = System.currentTimeMillis() - jCurrentTimeMillis;
        if (j > 1750412831418L) {
            System.out.println(j + "");
        }
    }
}
