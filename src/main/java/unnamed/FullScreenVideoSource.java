/*
 * Loads and shows a full-screen video ad through the SDK's FullScreenVideoAd, as one ad source
 * under BiddingAdLoader. loadAd builds the SDK object with an anonymous listener, applies request
 * parameters and an app id, then starts the load. The listener turns SDK events into calls on the
 * inherited adListener, reports the price when the video download succeeds, and on either failure
 * path records the error and calls loadNext. onActivityShow, getAdResponse and getAdObject read
 * the SDK object that loadAd created, so loadAd must run first. Each method except the constructor
 * wraps its work in a millisecond timer that prints only above a fixed threshold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class FullScreenVideoSource extends BiddingAdLoader {
    /**
     * Each loadAd call replaces it with a new object. It is read by show, by price reporting and
     * by both getters, and is null until loadAd has run.
     */
    private FullScreenVideoAd fullScreenAd;

    /**
     * Passes every argument unchanged to BiddingAdLoader and starts no loading; loadAd does that.
     */
    public FullScreenVideoSource(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem configItem, AdListener callback, AdState2 adState, String tagId) {
        super(context, request, configItem, callback, adState, tagId);
    }

    
    /**
     * Returns the inherited adListener as it is, possibly null; the listener's playCompletion uses
     * it to call onAdPlayEnd after pickCallback's null test.
     */
    public static AdListener lookupCallback(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        AdListener result = source.adListener;
        // Elapsed time is wall-clock milliseconds from System.currentTimeMillis, and it is printed
        // only when it exceeds the fixed threshold below.
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    /**
     * Same read as lookupCallback; onVideoDownloadSuccess uses it to fetch the listener that it
     * then calls onAdLoaded on.
     */
    public static AdListener readCallback(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        AdListener result = source.adListener;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    /**
     * Forwards the message to the inherited notifyLoadError; onVideoDownloadFailed calls it just
     * before reloadAd, so the error is recorded before the next load is tried.
     */
    public static void recordDownloadError(FullScreenVideoSource source, String string) {
        long beginTimestamp = System.currentTimeMillis();
        source.notifyLoadError(string);
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
    }

    /**
     * Calls only the inherited loadNext; onAdFailed runs it after recordError has passed the
     * failure on.
     */
    public static void releaseAd(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        source.loadNext();
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
    }

    /**
     * Returns the inherited positionId, the same id handed to the SDK in loadAd;
     * onVideoDownloadFailed uses it as the first Logger argument.
     */
    public static String queryPosId(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        String result = source.positionId;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    public static AdListener peekCallback(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        AdListener result = source.adListener;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    public static AdListener resolveCallback(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        AdListener result = source.adListener;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    public static String resolvePosId(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        String result = source.positionId;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    /**
     * Same forwarding to loadNext as releaseAd, used on the download-failure path.
     */
    public static void reloadAd(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        source.loadNext();
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
    }

    public static AdListener fetchCallback(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        AdListener result = source.adListener;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    public static String obtainPosId(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        String result = source.positionId;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    public static String lookupPosId(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        String result = source.positionId;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    public static AdListener pickCallback(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        AdListener result = source.adListener;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    /**
     * Returns the SDK object from the last loadAd, or null before it; onVideoDownloadSuccess reads
     * it twice to get the price and its level.
     */
    public static FullScreenVideoAd getFullScreenAd(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        FullScreenVideoAd result = source.fullScreenAd;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    /**
     * Paired with peekCallback in onAdClose: one call tests the listener for null and this one
     * reads it again to invoke onAdClosed.
     */
    public static AdListener getCallback(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        AdListener result = source.adListener;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    public static AdListener obtainCallback(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        AdListener result = source.adListener;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    /**
     * Paired with obtainCallback in onAdShow, which tests for null before this read is used to
     * call onAdShowed.
     */
    public static AdListener obtainCallbackListener(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        AdListener result = source.adListener;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    /**
     * Forwards the SDK's failure text unchanged to notifyLoadError, on the onAdFailed path.
     */
    public static void recordError(FullScreenVideoSource source, String string) {
        long beginTimestamp = System.currentTimeMillis();
        source.notifyLoadError(string);
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
    }

    public static AdListener findCallback(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        AdListener result = source.adListener;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    public static String readPosId(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        String result = source.positionId;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    public static AdListener grabCallback(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        AdListener result = source.adListener;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    public static String takePosId(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        String result = source.positionId;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    /**
     * Used only as the first Logger argument in onVideoDownloadSuccess.
     */
    public static String getPosId(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        String result = source.positionId;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    public static String peekPosId(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        String result = source.positionId;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    public static String fetchPosId(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        String result = source.positionId;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    public static AdListener queryCallback(FullScreenVideoSource source) {
        long beginTimestamp = System.currentTimeMillis();
        AdListener result = source.adListener;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    /**
     * Adds only timing; the answer is whatever BiddingAdLoader.supportsBidding returns.
     */
    @Override
    public boolean supportsBidding() {
        long beginTimestamp = System.currentTimeMillis();
        boolean result = super.supportsBidding();
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    /**
     * Shows the SDK object held in fullScreenAd. loadAd must have run first, because before it the
     * field is null and this call throws NullPointerException.
     */
    @Override
    public void onActivityShow(Activity activity) {
        long beginTimestamp = System.currentTimeMillis();
        this.fullScreenAd.show();
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
    }

    // Reads a field nested two levels deep inside the SDK ad object via reflection
    @Override
    public Object getAdObject() throws Throwable {
        long beginTimestamp = System.currentTimeMillis();
        // Each reflect(...).field(name).get() step reads one field by name, with the names taken
        // from KeyedTextHelper.resolveText; any exception from these reflective reads propagates
        // out of the method.
        Object result = ReflectUtils.reflect((Object) ReflectUtils.reflect(this.fullScreenAd).field(KeyedTextHelper.resolveText("")).get()).field(KeyedTextHelper.resolveText("")).get();
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    /**
     * Replaces any previous SDK object, then sets events, parameters and app id before load(). The
     * method returns nothing, and outcomes reach this class only through the listener.
     */
    @Override
    public void loadAd() {
        long beginTimestamp = System.currentTimeMillis();
        // The listener is given at construction, so it is in place before load() below can report
        // any event.
        this.fullScreenAd = new FullScreenVideoAd(this.context, this.positionId, new FullScreenVideoAd.FullScreenVideoAdListener() {

            // Logs with positionId as the first argument, then signals onAdShowed if a listener is
            // set; with none, the event is only logged.
            @Override
            public void onAdShow() {
                long beginTimestamp = System.currentTimeMillis();
                Logger.info(FullScreenVideoSource.obtainPosId(FullScreenVideoSource.this), KeyedTextHelper.resolveText(""));
                if (FullScreenVideoSource.obtainCallback(FullScreenVideoSource.this) != null) {
                    FullScreenVideoSource.obtainCallbackListener(FullScreenVideoSource.this).onAdShowed();
                }
                long duration = System.currentTimeMillis() - beginTimestamp;
                if (duration > 1750412831424L) {
                    System.out.println(duration+"");
                }
            }

            // This source treats download success as loaded, not onAdLoaded: only this callback
            // tells the listener onAdLoaded.
            @Override
            public void onVideoDownloadSuccess() {
                long beginTimestamp = System.currentTimeMillis();
                Logger.info(FullScreenVideoSource.getPosId(FullScreenVideoSource.this), KeyedTextHelper.resolveText(""));
                // reportPrice runs before onAdLoaded is signalled, so the price and its level are
                // passed on first.
                FullScreenVideoSource.this.reportPrice(FullScreenVideoSource.getFullScreenAd(FullScreenVideoSource.this).getPECPM(), FullScreenVideoSource.getFullScreenAd(FullScreenVideoSource.this).getECPMLevel());
                if (FullScreenVideoSource.grabCallback(FullScreenVideoSource.this) != null) {
                    FullScreenVideoSource.readCallback(FullScreenVideoSource.this).onAdLoaded();
                }
                long duration = System.currentTimeMillis() - beginTimestamp;
                if (duration > 1750412831424L) {
                    System.out.println(duration+"");
                }
            }

            // Handles a failed video download like a failed load: log, record the error, then move
            // on through loadNext.
            @Override
            public void onVideoDownloadFailed() {
                long beginTimestamp = System.currentTimeMillis();
                Logger.error(FullScreenVideoSource.queryPosId(FullScreenVideoSource.this), KeyedTextHelper.resolveText(""));
                FullScreenVideoSource.recordDownloadError(FullScreenVideoSource.this, KeyedTextHelper.resolveText(""));
                FullScreenVideoSource.reloadAd(FullScreenVideoSource.this);
                long duration = System.currentTimeMillis() - beginTimestamp;
                if (duration > 1750412831424L) {
                    System.out.println(duration+"");
                }
            }

            // Fires when playback completes and maps to onAdPlayEnd if a listener is set.
            @Override
            public void playCompletion() {
                long beginTimestamp = System.currentTimeMillis();
                Logger.info(FullScreenVideoSource.takePosId(FullScreenVideoSource.this), KeyedTextHelper.resolveText(""));
                if (FullScreenVideoSource.pickCallback(FullScreenVideoSource.this) != null) {
                    FullScreenVideoSource.lookupCallback(FullScreenVideoSource.this).onAdPlayEnd();
                }
                long duration = System.currentTimeMillis() - beginTimestamp;
                if (duration > 1750412831424L) {
                    System.out.println(duration+"");
                }
            }

            // The float argument is not passed on; the listener gets only onSkippedVideo.
            @Override
            public void onAdSkip(float f) {
                long beginTimestamp = System.currentTimeMillis();
                Logger.info(FullScreenVideoSource.readPosId(FullScreenVideoSource.this), KeyedTextHelper.resolveText(""));
                if (FullScreenVideoSource.findCallback(FullScreenVideoSource.this) != null) {
                    FullScreenVideoSource.fetchCallback(FullScreenVideoSource.this).onSkippedVideo();
                }
                long duration = System.currentTimeMillis() - beginTimestamp;
                if (duration > 1750412831424L) {
                    System.out.println(duration+"");
                }
            }

            // Maps a click to onAdClicked, and is skipped when no listener is set.
            @Override
            public void onAdClick() {
                long beginTimestamp = System.currentTimeMillis();
                Logger.info(FullScreenVideoSource.fetchPosId(FullScreenVideoSource.this), KeyedTextHelper.resolveText(""));
                if (FullScreenVideoSource.queryCallback(FullScreenVideoSource.this) != null) {
                    FullScreenVideoSource.resolveCallback(FullScreenVideoSource.this).onAdClicked();
                }
                long duration = System.currentTimeMillis() - beginTimestamp;
                if (duration > 1750412831424L) {
                    System.out.println(duration+"");
                }
            }

            // Appends the SDK's message to the logged text and passes it unchanged to recordError
            // before releaseAd calls loadNext.
            @Override
            public void onAdFailed(String string) {
                long beginTimestamp = System.currentTimeMillis();
                Logger.error(FullScreenVideoSource.resolvePosId(FullScreenVideoSource.this), KeyedTextHelper.resolveText("") + string);
                FullScreenVideoSource.recordError(FullScreenVideoSource.this, string);
                FullScreenVideoSource.releaseAd(FullScreenVideoSource.this);
                long duration = System.currentTimeMillis() - beginTimestamp;
                if (duration > 1750412831424L) {
                    System.out.println(duration+"");
                }
            }

            // Only logs; the listener's onAdLoaded is signalled from onVideoDownloadSuccess
            // instead.
            @Override
            public void onAdLoaded() {
                long beginTimestamp = System.currentTimeMillis();
                Logger.info(FullScreenVideoSource.lookupPosId(FullScreenVideoSource.this), KeyedTextHelper.resolveText(""));
                long duration = System.currentTimeMillis() - beginTimestamp;
                if (duration > 1750412831424L) {
                    System.out.println(duration+"");
                }
            }

            // The float argument is dropped; the listener receives only onAdClosed.
            @Override
            public void onAdClose(float f) {
                long beginTimestamp = System.currentTimeMillis();
                Logger.info(FullScreenVideoSource.peekPosId(FullScreenVideoSource.this), KeyedTextHelper.resolveText(""));
                if (FullScreenVideoSource.peekCallback(FullScreenVideoSource.this) != null) {
                    FullScreenVideoSource.getCallback(FullScreenVideoSource.this).onAdClosed();
                }
                long duration = System.currentTimeMillis() - beginTimestamp;
                if (duration > 1750412831424L) {
                    System.out.println(duration+"");
                }
            }
        }, false);
        // Request parameters come from the inherited buildRequestParameters builder and are set
        // before load() so the request carries them.
        this.fullScreenAd.setRequestParameters(this.buildRequestParameters().build());
        // The app id is read from SdkManager's config on every load, so a config change applies
        // from the next loadAd.
        this.fullScreenAd.setAppSid(SdkManager.getSdkConfig().getDefaultString());
        // Starts the request; each later outcome comes back through the listener above.
        this.fullScreenAd.load();
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
    }

    /**
     * Always FULL_VIDEO, whatever the load state.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long beginTimestamp = System.currentTimeMillis();
        AdSourceType result = AdSourceType.FULL_VIDEO;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

    /**
     * Returns the SDK object itself, null before the first loadAd, whereas getAdObject reads two
     * fields inside it.
     */
    @Override
    public Object getAdResponse() {
        long beginTimestamp = System.currentTimeMillis();
        FullScreenVideoAd result = this.fullScreenAd;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1750412831425L) {
            System.out.println(duration+"");
        }
        return result;
    }

}
