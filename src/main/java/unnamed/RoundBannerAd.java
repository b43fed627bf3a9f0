/*
 * Wraps a UnifiedBannerView in the RewardVideoAdapter2 pipeline. loadAd builds the view with a
 * listener whose callbacks route into private handlers, and those handlers pass load, show, click,
 * close and failure events on to adListener and the inherited bid and price methods. The callbacks
 * share the banner view, a one-shot failed flag and two atomic counters, so repeated receive,
 * exposure and failure callbacks are reported once. loadAd must create the view before
 * onActivityShow, the win and loss notices or destroy have anything to act on. Static accessors
 * expose private fields and inherited members to outside code.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ReflectUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class RoundBannerAd extends RewardVideoAdapter2 {

    /**
     * Created only in loadAd when an activity is present and null before that; the public methods
     * check it for null before use.
     */
    private UnifiedBannerView bannerView;
    /**
     * One-shot guard for onBannerViewFail; once true, later onNoAD callbacks only log.
     */
    private boolean failed;
    /**
     * Counts exposure callbacks; only the count of 1 reaches onAdShowed.
     */
    private final AtomicInteger exposeCount = new AtomicInteger(0);
    /**
     * Counts receive callbacks; only the first updates the price and fires onAdLoaded.
     */
    private final AtomicInteger receiveCount = new AtomicInteger(0);


    /**
     * Passes everything to the superclass; no banner view exists until loadAd runs.
     */
    public RoundBannerAd(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdState2 adState, String sourceName) {
        super(context, request, positionConfigItem, adListener, adState, sourceName);
    }


    /**
     * Always returns true, so a missing activity is only detected later, in loadAd.
     */
    @Override
    public boolean checkLoadable() {
        var startTime = System.currentTimeMillis();
        var loadable = true;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return loadable;
    }

    /**
     * Adds the banner to the state's container only when the banner, state and container all exist
     * and the banner has no parent yet. Repeated calls therefore do not add it twice, which
     * Android would reject for a view that already has a parent.
     */
    @Override
    public void onActivityShow(Activity activity) {
        var startTime = System.currentTimeMillis();
        if (this.bannerView != null && this.adState != null && this.adState.getContainer() != null && this.bannerView.getParent() == null) {
            this.adState.getContainer().addView(this.bannerView);
            // Registers destroy with ViewRemoveUtils for this container and banner, so the cleanup
            // is tied to the view being removed.
            ViewRemoveUtils.attachRemoveListener(this.adState.getContainer(), this.bannerView, this::destroy);
        }
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Without an activity the load fails at once: the message goes to notifyLoadError, loadNext
     * moves on, and a toast appears only if the SDK config enables it. Otherwise a banner is
     * built, its refresh is set, and loadAD starts the request, whose outcome arrives through the
     * listener.
     */
    @Override
    public void loadAd() {
        var startTime = System.currentTimeMillis();
        if (this.getActivity() == null) {
            var message = KeyedTextHelper.resolveText("");
            AppLogger.info(this.logTag, message);
            this.notifyLoadError(message);
            this.loadNext();
            if (SdkManager.getSdkConfig().isToastEnabled()) {
                Toast.makeText(this.context, KeyedTextHelper.resolveText("") + this.positionId + " " + message, Toast.LENGTH_SHORT).show();
            }
            var elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822557L) {
                System.out.println("" + elapsed);
            }
        } else {
            // Each SDK callback is forwarded to a private handler on this instance;
            // onADLeftApplication takes no action.
            var listener = new UnifiedBannerADListener() {
                @Override
                public void onADClicked() {
                    RoundBannerAd.this.onBannerViewClick();
                }

                @Override
                public void onADClosed() {
                    RoundBannerAd.this.onBannerViewClose();
                }

                @Override
                public void onADExposure() {
                    RoundBannerAd.this.onBannerViewExpose();
                }

                @Override
                public void onADLeftApplication() {
                    var callbackStart = System.currentTimeMillis();
                    var callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1750412822556L) {
                        System.out.println("" + callbackElapsed);
                    }
                }

                @Override
                public void onADReceive() {
                    RoundBannerAd.this.handleBidSuccess();
                }

                @Override
                public void onNoAD(AdError error) {
                    RoundBannerAd.this.onBannerViewFail(error);
                }
            };
            var activity = this.getActivity();
            // TextUtils.isEmpty treats null and "" alike, so only a non-empty sourceTag selects
            // the five-argument constructor, with null as its fourth argument.
            if (TextUtils.isEmpty(this.sourceTag)) {
                this.bannerView = new UnifiedBannerView(activity, this.positionId, listener);
            } else {
                this.bannerView = new UnifiedBannerView(activity, this.positionId, listener, null, this.sourceTag);
            }

            // Negative intervals are clamped to 0, so -5 becomes 0 while 30 stays 30; with no
            // config the refresh is 0.
            if (SdkManager.getSdkConfig() != null) {
                var refreshInterval = SdkManager.getSdkConfig().getRefreshInterval();
                AppLogger.info(this.logTag, KeyedTextHelper.resolveText("") + refreshInterval);
                this.bannerView.setRefresh(Math.max(refreshInterval, 0));
            } else {
                this.bannerView.setRefresh(0);
            }

            // Must run after setRefresh; results come back through the listener callbacks built
            // above.
            this.bannerView.loadAD();
            var elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822557L) {
                System.out.println("" + elapsed);
            }
        }
    }

    /**
     * Passes the losing price and the adnId to the banner, with a fixed 1 as the second argument.
     * The call is skipped when no banner was created.
     */
    @Override
    public void sendLossNotice(String adnId, int price) {
        var startTime = System.currentTimeMillis();
        if (this.bannerView != null) {
            AppLogger.debug(this.logTag, KeyedTextHelper.resolveText("") + this.getSourceName() + KeyedTextHelper.resolveText("") + this.positionId + KeyedTextHelper.resolveText("") + adnId + KeyedTextHelper.resolveText("") + price);
            this.bannerView.sendLossNotification(price, 1, adnId);
        }

        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Delegates to getBannerViewExtra, so reflection failures propagate as Throwable and a broken
     * field chain yields null.
     */
    @Override
    public Object getExtraData() throws Throwable {
        var startTime = System.currentTimeMillis();
        var extra = this.getBannerViewExtra();
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return extra;
    }

    /**
     * Reports the inherited winPrice to the banner; does nothing if loadAd never created one.
     */
    @Override
    public void sendWinNotice() {
        var startTime = System.currentTimeMillis();
        if (this.bannerView != null) {
            this.bannerView.sendWinNotification(this.winPrice);
        }

        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * The superclass teardown runs before the banner is destroyed. The field keeps its reference
     * afterwards.
     */
    @Override
    public void destroy() {
        var startTime = System.currentTimeMillis();
        super.destroy();
        AppLogger.info(null, KeyedTextHelper.resolveText(""));
        if (this.bannerView != null) {
            this.bannerView.destroy();
        }
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * The error is read before the guard, so it must be non-null. The first failure reports a bid
     * result, sends "code + separator + message" to notifyLoadError and calls loadNext, in that
     * order, before failed is set.
     */
    private void onBannerViewFail(AdError error) {
        var startTime = System.currentTimeMillis();
        AppLogger.info(this.logTag, KeyedTextHelper.resolveText("") + error.getErrorCode());
        // Failure is reported only once
        if (!this.failed) {
            this.reportBidResult("", 0, 3);
            this.notifyLoadError(error.getErrorCode() + KeyedTextHelper.resolveText("") + error.getErrorMsg());
            this.loadNext();
            this.failed = true;
        }
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822556L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Reads bannerView without a null check; loadAd assigns it before loadAD starts the request
     * that leads to this callback.
     */
    private void handleBidSuccess() {
        var startTime = System.currentTimeMillis();
        var receiveNumber = this.receiveCount.incrementAndGet();
        AppLogger.info(this.logTag, KeyedTextHelper.resolveText("") + receiveNumber + KeyedTextHelper.resolveText("") + this.bannerView.getECPM() + KeyedTextHelper.resolveText("") + this.bannerView.getECPMLevel());
        // Only the first receive (later ones come from refreshes) is reported
        if (receiveNumber > 1) {
            var elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822556L) {
                System.out.println("" + elapsed);
            }
        } else {
            // Price and extra info are stored before onAdLoaded fires, so the listener sees them
            // when notified. Example: receives numbered 1, 2 and 3 run this branch only for 1.
            this.updatePrice(this.bannerView.getECPM(), this.bannerView.getECPMLevel());
            this.handleExtras(this.bannerView.getExtraInfo());
            if (this.adListener != null) {
                this.adListener.onAdLoaded();
            }

            var elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822556L) {
                System.out.println("" + elapsed);
            }
        }
    }

    /**
     * Every click is forwarded; unlike exposure and receive, clicks are not counted or limited.
     */
    private void onBannerViewClick() {
        var startTime = System.currentTimeMillis();
        AppLogger.info(this.logTag, KeyedTextHelper.resolveText(""));
        if (this.adListener != null) {
            this.adListener.onAdClicked();
        }
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822556L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Example: a first exposure gives count 1 and fires onAdShowed; a second gives 2 and only
     * logs.
     */
    private void onBannerViewExpose() {
        var startTime = System.currentTimeMillis();
        var exposeNumber = this.exposeCount.incrementAndGet();
        AppLogger.info(this.logTag, KeyedTextHelper.resolveText("") + exposeNumber);
        // Only the first exposure is reported
        if (exposeNumber > 1) {
            var elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822556L) {
                System.out.println("" + elapsed);
            }
        } else {
            if (this.adListener != null) {
                this.adListener.onAdShowed();
            }
            var elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822556L) {
                System.out.println("" + elapsed);
            }
        }
    }

    /**
     * Forwards each close to the listener without destroying the banner; destroy is reached
     * separately.
     */
    private void onBannerViewClose() {
        var startTime = System.currentTimeMillis();
        AppLogger.info(this.logTag, KeyedTextHelper.resolveText(""));
        if (this.adListener != null) {
            this.adListener.onAdClosed();
        }
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822556L) {
            System.out.println("" + elapsed);
        }
    }

    // Reads the extra data through the banner view's internal fields
    public JSONObject getBannerViewExtra() throws Throwable {
        // Follows four reflected fields in turn: a View array on the banner, a field of its first
        // view, a field of that object, and finally a JSONObject. Returns null as soon as the
        // array is empty or any link is null. Reflection and cast failures are thrown, not caught.
        var startTime = System.currentTimeMillis();
        View[] views = (View[]) ReflectUtils.reflect(this.bannerView).field(KeyedTextHelper.resolveText("")).get();
        // A null or empty array skips the chain and falls through to the final null return.
        if (views != null && views.length != 0) {
            View firstView = views[0];
            if (firstView == null) {
                var elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412822557L) {
                    System.out.println("" + elapsed);
                }
                return null;
            }
            Object inner = ReflectUtils.reflect(firstView).field(KeyedTextHelper.resolveText("")).get();
            if (inner == null) {
                var elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412822557L) {
                    System.out.println("" + elapsed);
                }
                return null;
            }
            Object holder = ReflectUtils.reflect(inner).field(KeyedTextHelper.resolveText("")).get();
            if (holder == null) {
                var elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412822557L) {
                    System.out.println("" + elapsed);
                }
                return null;
            }
            JSONObject extra = (JSONObject) ReflectUtils.reflect(holder).field(KeyedTextHelper.resolveText("")).get();
            var elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822557L) {
                System.out.println("" + elapsed);
            }
            return extra;
        }
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return null;
    }

    /**
     * Eight of the static accessors below return adListener and five return logTag; each may
     * return null if that field is unset.
     */
    public static AdListener getClickListener(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        AdListener listener = ad.adListener;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return listener;
    }

    public static String getLogTag(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        var tag = ad.logTag;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return tag;
    }

    public static String getClickLogTag(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        var tag = ad.logTag;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return tag;
    }

    /**
     * Returns the live counter, so changing it through this reference alters which later receive
     * counts as the first.
     */
    public static AtomicInteger getReceiveCounter(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        AtomicInteger counter = ad.receiveCount;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return counter;
    }

    public static AdListener getLoadCallback(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        AdListener listener = ad.adListener;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return listener;
    }

    public static AdListener getCloseCallback(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        AdListener listener = ad.adListener;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return listener;
    }

    /**
     * Reports a load error only; unlike onBannerViewFail it neither sets failed nor calls
     * loadNext.
     */
    public static void reportFailure(RoundBannerAd ad, String message) {
        var startTime = System.currentTimeMillis();
        ad.notifyLoadError(message);
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
    }

    public static AdListener getReceiveCallback(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        AdListener listener = ad.adListener;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return listener;
    }

    public static AdListener getExposeCallback(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        AdListener listener = ad.adListener;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return listener;
    }

    /**
     * Null before loadAd creates the banner, or if loadAd found no activity.
     */
    public static UnifiedBannerView getBannerView(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        UnifiedBannerView view = ad.bannerView;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return view;
    }

    public static AdListener getImpressionCallback(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        AdListener listener = ad.adListener;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return listener;
    }

    /**
     * Calls loadNext alone, with no error report and no change to failed.
     */
    public static void invokeReload(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        ad.loadNext();
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
    }

    public static String getCloseLogTag(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        var tag = ad.logTag;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return tag;
    }

    public static String getLossLogTag(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        var tag = ad.logTag;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return tag;
    }

    /**
     * Returns the listener itself, possibly null, not a boolean.
     */
    public static AdListener hasCloseCallback(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        AdListener listener = ad.adListener;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return listener;
    }

    /**
     * Overwrites the one-shot flag; setting false lets the next onNoAD report a failure again.
     * Returns the value passed in.
     */
    public static boolean setFailed(RoundBannerAd ad, boolean value) {
        var startTime = System.currentTimeMillis();
        ad.failed = value;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return value;
    }

    public static boolean isFailed(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        var value = ad.failed;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return value;
    }

    /**
     * Same live-counter behaviour as getReceiveCounter, but for exposures and onAdShowed.
     */
    public static AtomicInteger getExposeCounter(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        AtomicInteger counter = ad.exposeCount;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return counter;
    }

    public static AdListener getClickCallback(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        AdListener listener = ad.adListener;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return listener;
    }

    public static String getReceiveLogTag(RoundBannerAd ad) {
        var startTime = System.currentTimeMillis();
        var tag = ad.logTag;
        var elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822557L) {
            System.out.println("" + elapsed);
        }
        return tag;
    }

    /**
     * Classifies this banner adapter as FEED for whatever code reads the source type.
     */
    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }
}
