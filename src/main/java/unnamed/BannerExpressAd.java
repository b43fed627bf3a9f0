/*
 * Loads one banner express ad through the TTAdSdk library, renders it, and later adds its view to
 * the container held in adState. loadAd builds an AdSlot and requests banner express ads. The
 * first non-empty batch supplies the ad, which gets an optional slide interval from the SDK
 * config, download and interaction listeners, and a render call. The render and show callbacks
 * pass loaded, shown and clicked events on to the AdListener, while load errors and render
 * failures go to the inherited loadNext. The static accessors let the anonymous callbacks read and
 * write this loader's fields. onActivityShow only has an effect after a load has set expressAd,
 * and destroy releases the ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * A bidding loader for the banner express format. positionId, bidAdm, adState, adListener and
 * logTag, used below without being declared here, are inherited from BaseBiddingAdLoader.
 */
public class BannerExpressAd extends BaseBiddingAdLoader {
    /** Its express view's display and visibility marks, cleared once the ad is shown. */
    private boolean displayFlag;
    private boolean visibleFlag;

    /**
     * The first ad of the first accepted batch. It is null before a load succeeds and after
     * destroy, and onActivityShow checks it before doing anything.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Created in onNativeExpressAdLoad and kept so onActivityShow can set the same listener on the
     * ad again. It stays null until a non-empty batch arrives.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;
    /**
     * Passed as the express view height when the slot is built. It is public and starts at 0, so a
     * caller must set it before loadAd or getPlacementName for any other height to apply.
     */
    public int expressHeight = 0;

    /**
     * Counts non-empty load callbacks. Only the callback that moves it from 0 to 1 keeps an ad,
     * and nothing in this class resets it, so one instance accepts at most one batch.
     */
    private final AtomicInteger loadCounter = new AtomicInteger(0);
    /**
     * Counts onAdShow calls in the same way. Only the first one clears the flags and reports
     * onAdShowed; later calls only log the count.
     */
    private final AtomicInteger showCounter = new AtomicInteger(0);

    /**
     * Does no setup of its own; every argument goes to the base class, and the two counters start
     * at 0.
     */
    public BannerExpressAd(Context context, AdRequest2 data, PositionConfigBean.PositionConfigItem configItem, AdListener adListener, AdState2 adState, String bid) {
        super(context, data, configItem, adListener, adState, bid);
    }

    /**
     * A static bridge to the inherited loadNext, called from onRenderFail. runRecheck does the
     * same for the load-error path.
     */
    public static void runRefresh(BannerExpressAd loader) {
        final long StartMs_runRefresh = System.currentTimeMillis();
        loader.loadNext();
        final long EndMs_runRefresh = System.currentTimeMillis();
        if (EndMs_runRefresh - StartMs_runRefresh > 1750412825500L)
            System.out.println(EndMs_runRefresh - StartMs_runRefresh + "");
    }

    /**
     * Static accessors like this one read or write one field of the given loader so the anonymous
     * SDK callbacks can reach it. Every tag getter in the class returns the same logTag, and each
     * differs only in name.
     */
    public static String getLogTag(BannerExpressAd loader) {
        final long StartMs_getLogTag = System.currentTimeMillis();
        String tag = loader.logTag;
        final long EndMs_getLogTag = System.currentTimeMillis();
        if (EndMs_getLogTag - StartMs_getLogTag > 1750412825500L)
            System.out.println(EndMs_getLogTag - StartMs_getLogTag + "");
        return tag;
    }

    /**
     * Returns adListener. getAdInfo, getAdItem, getAdRecord, getAdEntry, getAdCopy, getAdCallback
     * and getAdBundle return the same field, so a callback that null-checks through one of them
     * and calls through another still uses one object.
     */
    public static AdListener getAdData(BannerExpressAd loader) {
        final long StartMs_getAdData = System.currentTimeMillis();
        AdListener listener = loader.adListener;
        final long EndMs_getAdData = System.currentTimeMillis();
        if (EndMs_getAdData - StartMs_getAdData > 1750412825500L)
            System.out.println(EndMs_getAdData - StartMs_getAdData + "");
        return listener;
    }

    public static String getTagPrefix(BannerExpressAd loader) {
        final long StartMs_getTagPrefix = System.currentTimeMillis();
        String tag = loader.logTag;
        final long EndMs_getTagPrefix = System.currentTimeMillis();
        if (EndMs_getTagPrefix - StartMs_getTagPrefix > 1750412825500L)
            System.out.println(EndMs_getTagPrefix - StartMs_getTagPrefix + "");
        return tag;
    }

    public static AdListener getAdInfo(BannerExpressAd loader) {
        final long StartMs_getAdInfo = System.currentTimeMillis();
        AdListener listener = loader.adListener;
        final long EndMs_getAdInfo = System.currentTimeMillis();
        if (EndMs_getAdInfo - StartMs_getAdInfo > 1750412825501L)
            System.out.println(EndMs_getAdInfo - StartMs_getAdInfo + "");
        return listener;
    }

    public static AdListener getAdItem(BannerExpressAd loader) {
        final long StartMs_getAdItem = System.currentTimeMillis();
        AdListener listener = loader.adListener;
        final long EndMs_getAdItem = System.currentTimeMillis();
        if (EndMs_getAdItem - StartMs_getAdItem > 1750412825501L)
            System.out.println(EndMs_getAdItem - StartMs_getAdItem + "");
        return listener;
    }

    public static AdListener getAdRecord(BannerExpressAd loader) {
        final long StartMs_getAdRecord = System.currentTimeMillis();
        AdListener listener = loader.adListener;
        final long EndMs_getAdRecord = System.currentTimeMillis();
        if (EndMs_getAdRecord - StartMs_getAdRecord > 1750412825500L)
            System.out.println(EndMs_getAdRecord - StartMs_getAdRecord + "");
        return listener;
    }

    public static AdListener getAdEntry(BannerExpressAd loader) {
        final long StartMs_getAdEntry = System.currentTimeMillis();
        AdListener listener = loader.adListener;
        final long EndMs_getAdEntry = System.currentTimeMillis();
        if (EndMs_getAdEntry - StartMs_getAdEntry > 1750412825500L)
            System.out.println(EndMs_getAdEntry - StartMs_getAdEntry + "");
        return listener;
    }

    public static String getTagLabel(BannerExpressAd loader) {
        final long StartMs_getTagLabel = System.currentTimeMillis();
        String tag = loader.logTag;
        final long EndMs_getTagLabel = System.currentTimeMillis();
        if (EndMs_getTagLabel - StartMs_getTagLabel > 1750412825501L)
            System.out.println(EndMs_getTagLabel - StartMs_getTagLabel + "");
        return tag;
    }

    /**
     * Stores the flag and returns the value it was given. onAdShow uses it to clear the display
     * flag on the first impression.
     */
    public static boolean setDisplayFlag(BannerExpressAd loader, boolean value) {
        final long StartMs_setDisplayFlag = System.currentTimeMillis();
        loader.displayFlag = value;
        final long EndMs_setDisplayFlag = System.currentTimeMillis();
        if (EndMs_setDisplayFlag - StartMs_setDisplayFlag > 1750412825500L)
            System.out.println(EndMs_setDisplayFlag - StartMs_setDisplayFlag + "");
        return value;
    }

    public static String getTagName(BannerExpressAd loader) {
        final long StartMs_getTagName = System.currentTimeMillis();
        String tag = loader.logTag;
        final long EndMs_getTagName = System.currentTimeMillis();
        if (EndMs_getTagName - StartMs_getTagName > 1750412825501L)
            System.out.println(EndMs_getTagName - StartMs_getTagName + "");
        return tag;
    }

    public static String getShowTag(BannerExpressAd loader) {
        final long StartMs_getShowTag = System.currentTimeMillis();
        String tag = loader.logTag;
        final long EndMs_getShowTag = System.currentTimeMillis();
        if (EndMs_getShowTag - StartMs_getShowTag > 1750412825500L)
            System.out.println(EndMs_getShowTag - StartMs_getShowTag + "");
        return tag;
    }

    /**
     * Returns null before a batch is accepted and after destroy, so callers outside the
     * accepted-load path check for null first.
     */
    public static TTNativeExpressAd getExpressAd(BannerExpressAd loader) {
        final long StartMs_getExpressAd = System.currentTimeMillis();
        TTNativeExpressAd ad = loader.expressAd;
        final long EndMs_getExpressAd = System.currentTimeMillis();
        if (EndMs_getExpressAd - StartMs_getExpressAd > 1750412825500L)
            System.out.println(EndMs_getExpressAd - StartMs_getExpressAd + "");
        return ad;
    }

    /**
     * Calls loadNext for the load-error path, after reportError has already sent the failure.
     */
    public static void runRecheck(BannerExpressAd loader) {
        final long StartMs_runRecheck = System.currentTimeMillis();
        loader.loadNext();
        final long EndMs_runRecheck = System.currentTimeMillis();
        if (EndMs_runRecheck - StartMs_runRecheck > 1750412825500L)
            System.out.println(EndMs_runRecheck - StartMs_runRecheck + "");
    }

    /**
     * Stores the listener and returns the same one. onNativeExpressAdLoad sets it before render,
     * and onActivityShow later sets it on the ad again.
     */
    public static TTNativeExpressAd.ExpressAdInteractionListener setInteractionListener(BannerExpressAd loader,
            TTNativeExpressAd.ExpressAdInteractionListener listener) {
        final long StartMs_setInteractionListener = System.currentTimeMillis();
        loader.interactionListener = listener;
        final long EndMs_setInteractionListener = System.currentTimeMillis();
        if (EndMs_setInteractionListener - StartMs_setInteractionListener > 1750412825500L)
            System.out.println(EndMs_setInteractionListener - StartMs_setInteractionListener + "");
        return listener;
    }

    /**
     * Stores the flag and returns the value it was given. onAdShow pairs it with setDisplayFlag to
     * clear both flags together.
     */
    public static boolean setVisibleFlag(BannerExpressAd loader, boolean value) {
        final long StartMs_setVisibleFlag = System.currentTimeMillis();
        loader.visibleFlag = value;
        final long EndMs_setVisibleFlag = System.currentTimeMillis();
        if (EndMs_setVisibleFlag - StartMs_setVisibleFlag > 1750412825500L)
            System.out.println(EndMs_setVisibleFlag - StartMs_setVisibleFlag + "");
        return value;
    }

    public static String getErrorTag(BannerExpressAd loader) {
        final long StartMs_getErrorTag = System.currentTimeMillis();
        String tag = loader.logTag;
        final long EndMs_getErrorTag = System.currentTimeMillis();
        if (EndMs_getErrorTag - StartMs_getErrorTag > 1750412825500L)
            System.out.println(EndMs_getErrorTag - StartMs_getErrorTag + "");
        return tag;
    }

    public static AdListener getAdCopy(BannerExpressAd loader) {
        final long StartMs_getAdCopy = System.currentTimeMillis();
        AdListener listener = loader.adListener;
        final long EndMs_getAdCopy = System.currentTimeMillis();
        if (EndMs_getAdCopy - StartMs_getAdCopy > 1750412825500L)
            System.out.println(EndMs_getAdCopy - StartMs_getAdCopy + "");
        return listener;
    }

    /**
     * Only onNativeExpressAdLoad calls this, with the first ad of the accepted batch.
     */
    public static TTNativeExpressAd setExpressAd(BannerExpressAd loader, TTNativeExpressAd ad) {
        final long StartMs_setExpressAd = System.currentTimeMillis();
        loader.expressAd = ad;
        final long EndMs_setExpressAd = System.currentTimeMillis();
        if (EndMs_setExpressAd - StartMs_setExpressAd > 1750412825500L)
            System.out.println(EndMs_setExpressAd - StartMs_setExpressAd + "");
        return ad;
    }

    /**
     * Exposes the shared counter so onAdShow can increment it atomically.
     */
    public static AtomicInteger getShowCounter(BannerExpressAd loader) {
        final long StartMs_getShowCounter = System.currentTimeMillis();
        AtomicInteger counter = loader.showCounter;
        final long EndMs_getShowCounter = System.currentTimeMillis();
        if (EndMs_getShowCounter - StartMs_getShowCounter > 1750412825500L)
            System.out.println(EndMs_getShowCounter - StartMs_getShowCounter + "");
        return counter;
    }

    public static AdListener getAdCallback(BannerExpressAd loader) {
        final long StartMs_getAdCallback = System.currentTimeMillis();
        AdListener listener = loader.adListener;
        final long EndMs_getAdCallback = System.currentTimeMillis();
        if (EndMs_getAdCallback - StartMs_getAdCallback > 1750412825500L)
            System.out.println(EndMs_getAdCallback - StartMs_getAdCallback + "");
        return listener;
    }

    public static String getTagValue(BannerExpressAd loader) {
        final long StartMs_getTagValue = System.currentTimeMillis();
        String tag = loader.logTag;
        final long EndMs_getTagValue = System.currentTimeMillis();
        if (EndMs_getTagValue - StartMs_getTagValue > 1750412825500L)
            System.out.println(EndMs_getTagValue - StartMs_getTagValue + "");
        return tag;
    }

    public static String getTagText(BannerExpressAd loader) {
        final long StartMs_getTagText = System.currentTimeMillis();
        String tag = loader.logTag;
        final long EndMs_getTagText = System.currentTimeMillis();
        if (EndMs_getTagText - StartMs_getTagText > 1750412825500L)
            System.out.println(EndMs_getTagText - StartMs_getTagText + "");
        return tag;
    }

    /**
     * Forwards the message to the inherited notifyLoadError. onError calls it with the numeric
     * code, a logged text and the SDK message joined into one string, before asking for the next
     * load.
     */
    public static void reportError(BannerExpressAd loader, String message) {
        final long StartMs_reportError = System.currentTimeMillis();
        loader.notifyLoadError(message);
        final long EndMs_reportError = System.currentTimeMillis();
        if (EndMs_reportError - StartMs_reportError > 1750412825500L)
            System.out.println(EndMs_reportError - StartMs_reportError + "");
    }

    public static AdListener getAdBundle(BannerExpressAd loader) {
        final long StartMs_getAdBundle = System.currentTimeMillis();
        AdListener listener = loader.adListener;
        final long EndMs_getAdBundle = System.currentTimeMillis();
        if (EndMs_getAdBundle - StartMs_getAdBundle > 1750412825501L)
            System.out.println(EndMs_getAdBundle - StartMs_getAdBundle + "");
        return listener;
    }

    public static String getTagDebug(BannerExpressAd loader) {
        final long StartMs_getTagDebug = System.currentTimeMillis();
        String tag = loader.logTag;
        final long EndMs_getTagDebug = System.currentTimeMillis();
        if (EndMs_getTagDebug - StartMs_getTagDebug > 1750412825501L)
            System.out.println(EndMs_getTagDebug - StartMs_getTagDebug + "");
        return tag;
    }

    /**
     * Exposes the shared counter so the load callback can increment it atomically.
     */
    public static AtomicInteger getLoadCounter(BannerExpressAd loader) {
        final long StartMs_getLoadCounter = System.currentTimeMillis();
        AtomicInteger counter = loader.loadCounter;
        final long EndMs_getLoadCounter = System.currentTimeMillis();
        if (EndMs_getLoadCounter - StartMs_getLoadCounter > 1750412825500L)
            System.out.println(EndMs_getLoadCounter - StartMs_getLoadCounter + "");
        return counter;
    }

    public static String getTagAlt(BannerExpressAd loader) {
        final long StartMs_getTagAlt = System.currentTimeMillis();
        String tag = loader.logTag;
        final long EndMs_getTagAlt = System.currentTimeMillis();
        if (EndMs_getTagAlt - StartMs_getTagAlt > 1750412825500L)
            System.out.println(EndMs_getTagAlt - StartMs_getTagAlt + "");
        return tag;
    }

    public static String getTagSuffix(BannerExpressAd loader) {
        final long StartMs_getTagSuffix = System.currentTimeMillis();
        String tag = loader.logTag;
        final long EndMs_getTagSuffix = System.currentTimeMillis();
        if (EndMs_getTagSuffix - StartMs_getTagSuffix > 1750412825501L)
            System.out.println(EndMs_getTagSuffix - StartMs_getTagSuffix + "");
        return tag;
    }

    /**
     * Returns the listener saved by onNativeExpressAdLoad, or null if no batch has been accepted
     * yet.
     */
    public static TTNativeExpressAd.ExpressAdInteractionListener getInteractionListener(BannerExpressAd loader) {
        final long StartMs_getInteractionListener = System.currentTimeMillis();
        TTNativeExpressAd.ExpressAdInteractionListener listener = loader.interactionListener;
        final long EndMs_getInteractionListener = System.currentTimeMillis();
        if (EndMs_getInteractionListener - StartMs_getInteractionListener > 1750412825501L)
            System.out.println(EndMs_getInteractionListener - StartMs_getInteractionListener + "");
        return listener;
    }

    /**
     * Builds the slot that loadAd and getPlacementName both use. The width is the container's
     * width minus its start and end padding; for example, 1080 minus 24 and 24 gives 1032, which
     * is passed through FloatRounder.truncateToInt. If there is no adState or container, or the
     * inner width is 0 or below (for example, a container that has not been laid out yet), the
     * width stays at 320.
     */
    private AdSlot buildAdSlot2() {
        final long StartMs_getBidResult = System.currentTimeMillis();
        int width = 320;
        AdState2 adState = this.adState;
        if (adState != null && adState.getContainer() != null) {
            ViewGroup container = this.adState.getContainer();
            int innerWidth = container.getWidth() - container.getPaddingStart() - container.getPaddingEnd();
            if (innerWidth > 0) {
                width = FloatRounder.truncateToInt(innerWidth);
            }
        }
        // Asks for one ad with deep links supported. The express size comes from the width above
        // and expressHeight, and the image accepted size is a fixed 640 by 320.
        AdSlot.Builder adSlotBidBuilder = new AdSlot.Builder()
                .setCodeId(this.positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, expressHeight)
                .setImageAcceptedSize(640, 320);
        // The bid markup is added only when bidAdm is neither null nor empty, so slots without a
        // bid load normally.
        if (!TextUtils.isEmpty(this.bidAdm)) {
            adSlotBidBuilder.withBid(this.bidAdm);
        }
        // applyAdParams gets the builder after all the fixed settings and the bid, just before
        // build.
        applyAdParams(adSlotBidBuilder);
        AdSlot adSlotBid = adSlotBidBuilder.build();
        final long EndMs_getBidResult = System.currentTimeMillis();
        if (EndMs_getBidResult - StartMs_getBidResult > 1750412825500L)
            System.out.println(EndMs_getBidResult - StartMs_getBidResult + "");
        return adSlotBid;
    }

    /**
     * Passes the current expressAd to the inherited parseResponse. That field is null until a load
     * has been accepted. The declared Throwable lets any failure in parsing reach the caller.
     */
    public JSONObject buildBidObject() throws Throwable {
        final long StartMs_getBidResult = System.currentTimeMillis();
        JSONObject bidObject = parseResponse(expressAd);
        final long EndMs_getBidResult = System.currentTimeMillis();
        if (EndMs_getBidResult - StartMs_getBidResult > 1750412825500L)
            System.out.println(EndMs_getBidResult - StartMs_getBidResult + "");
        return bidObject;
    }

    /**
     * Returns the bidding token that the ad manager issues for the same slot loadAd would request,
     * not a name. The width and expressHeight in effect at call time are part of that slot.
     */
    @Override
    public String getPlacementName() {
        final long StartMs_getBidResult = System.currentTimeMillis();
        AdSlot adSlotBid = buildAdSlot2();
        String getBiddingTokenResult = TTAdSdk.getAdManager().getBiddingToken(adSlotBid, true, 1);
        final long EndMs_getBidResult = System.currentTimeMillis();
        if (EndMs_getBidResult - StartMs_getBidResult > 1750412825500L)
            System.out.println(EndMs_getBidResult - StartMs_getBidResult + "");
        return getBiddingTokenResult;
    }

    /**
     * Returns the JSONObject from buildBidObject unchanged, and lets its failures propagate to the
     * caller.
     */
    @Override
    public Object getExtraData() throws Throwable {
        final long StartMs_getBiddingResult = System.currentTimeMillis();
        JSONObject bidObject = buildBidObject();
        final long EndMs_getBiddingResult = System.currentTimeMillis();
        if (EndMs_getBiddingResult - StartMs_getBiddingResult > 1750412825500L)
            System.out.println(EndMs_getBiddingResult - StartMs_getBiddingResult + "");
        return bidObject;
    }

    /**
     * Starts an asynchronous request and returns at once. The result arrives later through the
     * NativeExpressAdListener, whose callbacks use this loader's shared fields through the static
     * accessors.
     */
    @Override
    public void loadAd() {
        final long StartMs_reportLossAsync = System.currentTimeMillis();
        AdSlot adSlotBid = buildAdSlot2();
        // The inherited createAdNative2 supplies the TTAdNative used for the banner express
        // request.
        TTAdNative fullVideoAdAdNative = createAdNative2();
        fullVideoAdAdNative.loadBannerExpressAd(adSlotBid, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(final int code, final String message) {
                final long StartMs_onError = System.currentTimeMillis();
                AppLogger.info(BannerExpressAd.getErrorTag(BannerExpressAd.this), KeyedTextHelper.resolveText("") + code + KeyedTextHelper.resolveText("") + message);
                BannerExpressAd.reportError(BannerExpressAd.this, code + KeyedTextHelper.resolveText("") + message);
                BannerExpressAd.runRecheck(BannerExpressAd.this);
                final long EndMs_onError = System.currentTimeMillis();
                if (EndMs_onError - StartMs_onError > 1750412825499L)
                    System.out.println(EndMs_onError - StartMs_onError + "");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                final long StartMs_onNativeExpressAdLoad = System.currentTimeMillis();
                // A null or empty batch returns without counting, reporting an error or calling
                // loadNext, so the loader hears nothing more from this request.
                if (ads == null || ads.size() == 0) {
                    final long EndMs_onNativeExpressAdLoad = System.currentTimeMillis();
                    if (EndMs_onNativeExpressAdLoad - StartMs_onNativeExpressAdLoad > 1750412825499L)
                        System.out.println(EndMs_onNativeExpressAdLoad - StartMs_onNativeExpressAdLoad + "");
                    return;
                }
                // incrementAndGet is atomic, so if two batches arrive only one of them sees 1. The
                // first batch gives 1 and continues; a second gives 2, is logged and is dropped.
                int prevcountResult = BannerExpressAd.getLoadCounter(BannerExpressAd.this).incrementAndGet();
                AppLogger.info(BannerExpressAd.getTagText(BannerExpressAd.this), KeyedTextHelper.resolveText("") + prevcountResult);
                if (prevcountResult > 1) {
                    final long EndMs_onNativeExpressAdLoad = System.currentTimeMillis();
                    if (EndMs_onNativeExpressAdLoad - StartMs_onNativeExpressAdLoad > 1750412825499L)
                        System.out.println(EndMs_onNativeExpressAdLoad - StartMs_onNativeExpressAdLoad + "");
                    return;
                }
                // Keeps only the first ad of the batch and passes its media extra info to the
                // inherited setExtras.
                BannerExpressAd.setExpressAd(BannerExpressAd.this, ads.get(0));
                setExtras(BannerExpressAd.getExpressAd(BannerExpressAd.this).getMediaExtraInfo());

                // A positive pending value from the SDK config is read as seconds and converted to
                // milliseconds. For example, 30 becomes setSlideIntervalTime(30000). Without a
                // config, or with a value of 0 or below, no interval is set.
                if(SdkManager.getSdkConfig()!=null&&SdkManager.getSdkConfig().getPendingValue()>0) {
                    int autoRefreshSec = SdkManager.getSdkConfig().getPendingValue();
                    AppLogger.info(BannerExpressAd.getTagValue(BannerExpressAd.this), KeyedTextHelper.resolveText("") + autoRefreshSec);
                    if (autoRefreshSec > 0) {
                        BannerExpressAd.getExpressAd(BannerExpressAd.this).setSlideIntervalTime(autoRefreshSec * 1000);
                    }
                }
                BannerExpressAd.getExpressAd(BannerExpressAd.this).setDownloadListener(new AdDownloadTracker(BannerExpressAd.this));
                // The listener is kept in a field as well as set on the ad, because onActivityShow
                // sets it again before attaching the view.
                BannerExpressAd.setInteractionListener(BannerExpressAd.this, new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Checks for a listener through getAdCallback and then calls onAdClicked
                        // through getAdData. Both return the same adListener field. Each click is
                        // passed on, with no counter.
                        final long StartMs_onAdClicked = System.currentTimeMillis();
                        if (BannerExpressAd.getAdCallback(BannerExpressAd.this) != null) {
                            BannerExpressAd.getAdData(BannerExpressAd.this).onAdClicked();
                        }
                        AppLogger.info(BannerExpressAd.getLogTag(BannerExpressAd.this), KeyedTextHelper.resolveText(""));
                        final long EndMs_onAdClicked = System.currentTimeMillis();
                        if (EndMs_onAdClicked - StartMs_onAdClicked > 1750412825499L)
                            System.out.println(EndMs_onAdClicked - StartMs_onAdClicked + "");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        final long StartMs_onAdShow = System.currentTimeMillis();
                        // Only the first show, when the counter reaches 1, clears both flags and
                        // reports onAdShowed. Any later onAdShow for the same ad logs its count
                        // and returns.
                        int prevcountResult = BannerExpressAd.getShowCounter(BannerExpressAd.this).incrementAndGet();
                        AppLogger.info(BannerExpressAd.getShowTag(BannerExpressAd.this), KeyedTextHelper.resolveText("") + prevcountResult);
                        if (prevcountResult > 1) {
                            final long EndMs_onAdShow = System.currentTimeMillis();
                            if (EndMs_onAdShow - StartMs_onAdShow > 1750412825499L)
                                System.out.println(EndMs_onAdShow - StartMs_onAdShow + "");
                            return;
                        }
                        BannerExpressAd.setDisplayFlag(BannerExpressAd.this, false);
                        BannerExpressAd.setVisibleFlag(BannerExpressAd.this, false);
                        if (BannerExpressAd.getAdCopy(BannerExpressAd.this) != null) {
                            BannerExpressAd.getAdRecord(BannerExpressAd.this).onAdShowed();
                        }
                        AppLogger.info(BannerExpressAd.getTagPrefix(BannerExpressAd.this), KeyedTextHelper.resolveText(""));
                        final long EndMs_onAdShow = System.currentTimeMillis();
                        if (EndMs_onAdShow - StartMs_onAdShow > 1750412825499L)
                            System.out.println(EndMs_onAdShow - StartMs_onAdShow + "");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        final long StartMs_onRenderFail = System.currentTimeMillis();
                        BannerExpressAd.runRefresh(BannerExpressAd.this);
                        AppLogger.error(BannerExpressAd.getTagAlt(BannerExpressAd.this), KeyedTextHelper.resolveText(""));
                        final long EndMs_onRenderFail = System.currentTimeMillis();
                        if (EndMs_onRenderFail - StartMs_onRenderFail > 1750412825499L)
                            System.out.println(EndMs_onRenderFail - StartMs_onRenderFail + "");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        final long StartMs_onRenderSuccess = System.currentTimeMillis();
                        if (BannerExpressAd.getAdEntry(BannerExpressAd.this) != null) {
                            BannerExpressAd.getAdInfo(BannerExpressAd.this).onAdLoaded();
                        }
                        AppLogger.info(BannerExpressAd.getTagSuffix(BannerExpressAd.this), KeyedTextHelper.resolveText(""));
                        final long EndMs_onRenderSuccess = System.currentTimeMillis();
                        if (EndMs_onRenderSuccess - StartMs_onRenderSuccess > 1750412825499L)
                            System.out.println(EndMs_onRenderSuccess - StartMs_onRenderSuccess + "");
                    }
                });
                // The interaction listener is set before render, so the render success or failure
                // callbacks reach it.
                BannerExpressAd.getExpressAd(BannerExpressAd.this).setExpressInteractionListener(BannerExpressAd.getInteractionListener(BannerExpressAd.this));
                BannerExpressAd.getExpressAd(BannerExpressAd.this).render();
                final long EndMs_onNativeExpressAdLoad = System.currentTimeMillis();
                if (EndMs_onNativeExpressAdLoad - StartMs_onNativeExpressAdLoad > 1750412825499L)
                    System.out.println(EndMs_onNativeExpressAdLoad - StartMs_onNativeExpressAdLoad + "");
            }
        });
        final long EndMs_reportLossAsync = System.currentTimeMillis();
        if (EndMs_reportLossAsync - StartMs_reportLossAsync > 1750412825500L)
            System.out.println(EndMs_reportLossAsync - StartMs_reportLossAsync + "");
    }

    @Override
    public void onActivityShow(Activity activity) {
        final long StartMs_attachToActivity = System.currentTimeMillis();
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null && adState != null && adState.getContainer() != null) {
            // Sets the download and interaction listeners on the ad again before the view goes
            // into the container, then sets up the dislike callback.
            expressAd.setDownloadListener(new AdDownloadTracker(BannerExpressAd.this));
            expressAd.setExpressInteractionListener(interactionListener);
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    final long StartMs_onSelected = System.currentTimeMillis();
                    AppLogger.info(BannerExpressAd.getTagLabel(BannerExpressAd.this), KeyedTextHelper.resolveText(""));
                    if (BannerExpressAd.getExpressAd(BannerExpressAd.this) != null) {
                        ViewUtils.removeFromParent(BannerExpressAd.getExpressAd(BannerExpressAd.this).getExpressAdView());
                    }
                    if (BannerExpressAd.getAdItem(BannerExpressAd.this) != null) {
                        BannerExpressAd.getAdBundle(BannerExpressAd.this).onAdClosed();
                    }
                    final long EndMs_onSelected = System.currentTimeMillis();
                    if (EndMs_onSelected - StartMs_onSelected > 1750412825500L)
                        System.out.println(EndMs_onSelected - StartMs_onSelected + "");
                }

                @Override
                public void onCancel() {
                    final long StartMs_onCancel = System.currentTimeMillis();
                    AppLogger.info(BannerExpressAd.getTagDebug(BannerExpressAd.this), KeyedTextHelper.resolveText(""));
                    final long EndMs_onCancel = System.currentTimeMillis();
                    if (EndMs_onCancel - StartMs_onCancel > 1750412825500L)
                        System.out.println(EndMs_onCancel - StartMs_onCancel + "");
                }

                @Override
                public void onShow() {
                    final long StartMs_onShow = System.currentTimeMillis();
                    AppLogger.info(BannerExpressAd.getTagName(BannerExpressAd.this), KeyedTextHelper.resolveText(""));
                    final long EndMs_onShow = System.currentTimeMillis();
                    if (EndMs_onShow - StartMs_onShow > 1750412825500L)
                        System.out.println(EndMs_onShow - StartMs_onShow + "");
                }
            });
            // The view is added only after all listeners and the dislike callback are set, so
            // callbacks triggered by display reach them.
            adState.getContainer().addView(expressAd.getExpressAdView());
        }
        final long EndMs_attachToActivity = System.currentTimeMillis();
        if (EndMs_attachToActivity - StartMs_attachToActivity > 1750412825500L)
            System.out.println(EndMs_attachToActivity - StartMs_attachToActivity + "");
    }

    @Override
    public void destroy() {
        final long StartMs_release = System.currentTimeMillis();
        super.destroy();
        AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        final long EndMs_release = System.currentTimeMillis();
        if (EndMs_release - StartMs_release > 1750412825500L)
            System.out.println(EndMs_release - StartMs_release + "");
    }


    /** A banner's express view shows in the slot's container like a feed ad. */
    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }
}
