package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talratra.guang.adcore.ad.cacheNoty.AdCacheMonitor;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.kwad.sdk.api.KsNativeAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.pack.bean.BidRecordBean;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Rules of the SDK's ad core: the strategy's cache switch, starting an ad network once, the bid cache, the loader pools' expiry,
 * the loaders' order and chain binding, a native ad's words, the pool filter's expiry, the load counts, a banner's container,
 * the order of ECPM entries. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class AdCoreRulesTest {

    private static AdConfig2 strategyWithCacheSwitch(int value) {
        AdConfig2 strategy = new AdConfig2();
        strategy.cacheConfig = new AdConfig2.ConfigDetail();
        strategy.cacheConfig.cacheSwitch = value;
        return strategy;
    }

    @Test
    public void theStrategysCacheSwitchTurnsTheCacheNoticesOnAndOff() {
        List<Integer> heard = new ArrayList<>();
        AdCacheListener listener = (code, data) -> heard.add(code);
        AdCacheMonitor.register(listener);
        AdCacheController2 controller = new AdCacheController2();
        controller.register2();
        try {
            AdCacheMonitor.reportEvent(1, null);
            EventBus.getDefault().post(new SlotHolder(strategyWithCacheSwitch(1)));
            AdCacheMonitor.reportEvent(2, null);
            EventBus.getDefault().post(new SlotHolder(strategyWithCacheSwitch(0)));
            AdCacheMonitor.reportEvent(3, null);
            assertEquals(List.of(2), heard);
        } finally {
            controller.unregister2();
            AdCacheMonitor.unregister(listener);
        }
    }

    /** An ad network found through the configuration; the test finishes its start by hand. */
    private static class PendingSession implements AdSession {
        final List<AdRequest2.AdLoadCallback> loads = new ArrayList<>();

        @Override public String getName() { return "test"; }
        @Override public String getSessionId() { return "test"; }
        @Override public void load(Context context, AdLoaderConfig config, AdRequest2.AdLoadCallback callback) { loads.add(callback); }
        @Override public void bindActivity(Activity activity) { }
    }

    @Test
    public void aNetworkStartsOnceAndEveryCallerHearsTheResult() {
        PendingSession session = new PendingSession();
        AdLoadController adapter = new AdLoadController(session);
        List<String> results = new ArrayList<>();
        adapter.load(null, null, (ok, msg) -> results.add("first " + ok));
        adapter.load(null, null, (ok, msg) -> results.add("second " + ok));
        assertEquals(1, session.loads.size());
        assertFalse(adapter.isInitialized());

        session.loads.get(0).onComplete(false, "no network");
        assertEquals(List.of("first false", "second false"), results);
        assertFalse(adapter.isInitialized());

        adapter.load(null, null, (ok, msg) -> results.add("third " + ok));
        assertEquals(2, session.loads.size());
        session.loads.get(1).onComplete(true, null);
        assertTrue(adapter.isInitialized());
        assertEquals("third true", results.get(2));
    }

    @Test
    public void aStrategyAnswerBecomesPriceAndScoreBands() throws Exception {
        AdAutoStrategyProto.AdAutoStrategy strategy = AdAutoStrategyProto.AdAutoStrategy.newBuilder()
                .setAutoStrategyId("s1").setAdPositionType(3)
                .addAdAutoStrategyTables(AdAutoStrategyProto.AdAutoStrategyTable.newBuilder()
                        .setAbscissa(2).setBidPriceHigh(80.7).setBidPriceLow(20.2).addAdPlatforms("GDT")
                        .addAutoStrategyDetails(AdAutoStrategyProto.AdAutoStrategyDetail.newBuilder()
                                .setEcpmGapHigh(5.9).setEcpmGapLow(1.1).setOrdinate(4).setProbability(0.25)))
                .build();
        byte[] wire = AdAutoStrategyProto.AdAutoStrategyResponse.newBuilder().addAutoV2Strategies(strategy).build().toByteArray();

        Catalog catalog = AdAutoStrategyConverter.fromResponse(AdAutoStrategyProto.AdAutoStrategyResponse.parseFrom(wire));
        assertTrue(catalog.getTags().isEmpty());
        Catalog.Entry entry = catalog.getEntries().get(0);
        assertEquals("s1", entry.getCode());
        assertEquals(3, entry.getPriority());
        Catalog.Batch band = entry.getBatches().get(0);
        assertEquals(80, band.getOffset());
        assertEquals(20, band.getTotal());
        assertEquals(List.of("GDT"), band.getLabels());
        Catalog.Score score = band.getScores().get(0);
        assertEquals(5, score.getRank());
        assertEquals(1, score.getIndex());
        assertEquals(0.25, score.getWeight(), 0);
    }

    /** The ad of a position's record as BidCache saved it (in the background) in its own store (a singleton kept across tests). */
    private static String savedAdId(BidCache cache, int pid) throws Exception {
        java.lang.reflect.Field field = BidCache.class.getDeclaredField("store");
        field.setAccessible(true);
        Thread.sleep(500);
        Map<Integer, BidRecordBean> saved = JSON.parseObject(((MMKV) field.get(cache)).decodeString("", ""),
                new TypeReference<Map<Integer, BidRecordBean>>() { });
        return saved.get(pid).adId;
    }

    /** The bid cache keeps a position's highest price of the session: a lower bid leaves it, a higher one wins; a day-old record has expired. */
    @Test
    public void theBidCacheKeepsTheHigherPriceAndExpiresAfterADay() throws Exception {
        MMKV.initialize(ApplicationProvider.getApplicationContext()); // as SdkManager's start does
        BidCache cache = BidCache.getInstance();
        long now = System.currentTimeMillis();
        cache.putBid(false, "s", "src1", "a1", "GDT", 901, 5.0, "ad1", false, now);
        cache.putBid(false, "s", "src2", "a2", "GDT", 901, 3.0, "ad2", false, now);
        assertEquals("ad1", savedAdId(cache, 901));
        cache.putBid(false, "s", "src3", "a3", "GDT", 901, 8.0, "ad3", false, now);
        assertEquals("ad3", savedAdId(cache, 901));

        cache.putBid(false, "s", "src4", "a4", "GDT", 902, 9.0, "ad4", false, now - 2 * 86_400_000L);
        assertNotNull(cache.getBidInfo(901, false));
        assertNull(cache.getBidInfo(902, false));
    }

    /** A source's loader whose ad loads at once, at the config item's price. */
    private static AdLoader loadedAd(String adId, double price) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId(adId);
        item.setEcpmPrice(price);
        AdLoader loader = new AdLoader(ApplicationProvider.getApplicationContext(), new PangleSdkInitializer(), item, null, new AdState2(), "t") {
            @Override public void loadAd() { onLoadSuccess(); }
            @Override public AdSourceType getAdSourceType() { return null; }
        };
        loader.startLoad();
        return loader;
    }

    /** The loader pool serves a loaded ad while it is fresh; one past its lifetime (ten minutes) is dropped, though priced higher. */
    @Test
    public void thePoolDropsAnExpiredAdAndServesTheFreshOne() {
        AdLoaderManager pool = LoaderManager.defaultManager();
        AdLoader older = loadedAd("old", 9.0);
        pool.load("pos-expiry", older);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        AdLoader newer = loadedAd("new", 2.0);
        pool.load("pos-expiry", newer);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));

        assertSame(newer, pool.createLoaderOf("pos-expiry", null, null, false));
        assertEquals(List.of(newer), pool.getEntries("pos-expiry").stream().map(w -> w.adLoader).collect(Collectors.toList()));
    }

    /** Two idle loaders at one price are ordered one way round, whichever is asked (the candidate sets sort them). */
    @Test
    public void idleLoadersAtOnePriceCompareOppositeWaysRound() {
        LoaderWrapper first = LoaderWrapper.wrapNow(loadedAd("a", 3.0));
        LoaderWrapper second = LoaderWrapper.wrapNow(loadedAd("b", 3.0));
        assertEquals(-Integer.signum(first.compareWith(second)), Integer.signum(second.compareWith(first)));
    }

    /** The chain binder passes over a loader without an ad source, as its walk of a whole chain does. */
    @Test
    public void theChainBinderPassesOverALoaderWithoutASource() {
        AdLoader loader = new AdLoader(ApplicationProvider.getApplicationContext(), null, null, null, new AdState2(), "t") {
            @Override public void loadAd() { }
            @Override public AdSourceType getAdSourceType() { return null; }
        };
        new LoaderChainBinder("slot").applyToLoader(loader);
        assertNull(loader.groupRequestId);
    }

    /** A native ad's description is the network's description of the ad, not its source (Kuaishou and CSJ alike). */
    @Test
    public void aNativeAdsDescriptionIsItsDescription() {
        java.lang.reflect.InvocationHandler answers = (proxy, method, args) -> {
            switch (method.getName()) {
                case "getAdDescription": case "getDescription": return "the description";
                case "getAdSource": case "getSource": return "the source";
                default: return null;
            }
        };
        ClassLoader loader = getClass().getClassLoader();
        KsNativeAd ks = (KsNativeAd) java.lang.reflect.Proxy.newProxyInstance(loader, new Class<?>[]{KsNativeAd.class}, answers);
        TTNativeAd csj = (TTNativeAd) java.lang.reflect.Proxy.newProxyInstance(loader, new Class<?>[]{TTNativeAd.class}, answers);
        assertEquals("the description", new NativeAdWrapper(ks, null).getDescription());
        assertEquals("the description", new CsjNativeAd(csj, null, null).getDescription());
    }

    /** The pool's filter serves a cached ad younger than its expiry and passes over one older than it. */
    @Test
    public void thePoolFilterServesAFreshAdAndPassesOverAnExpiredOne() {
        MMKV.initialize(ApplicationProvider.getApplicationContext());
        AdLoadManager4.ExpiryFilter filter = new AdLoadManager4.ExpiryFilter(null);
        LoaderWrapper wrapper = LoaderWrapper.wrapNow(loadedAd("7", 1.0));
        assertTrue(filter.accept(wrapper));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        assertFalse(filter.accept(wrapper));
    }

    /** A load by a loader without an ad source is counted for its ad type too. */
    @Test
    public void aLoadWithoutASourceIsCounted() {
        MMKV.initialize(ApplicationProvider.getApplicationContext());
        AdLoader loader = new AdLoader(ApplicationProvider.getApplicationContext(), null, null, null, new AdState2(), "t") {
            @Override public void loadAd() { }
            @Override public AdSourceType getAdSourceType() { return null; }
        };
        int before = AdLoadCounter.getInstance().getIntCount(loader.getAdType());
        AdLoadCounter.getInstance().recordLoad(loader);
        assertEquals(before + 1, AdLoadCounter.getInstance().getIntCount(loader.getAdType()));
    }

    /** A banner's native container takes the ad view's place among its siblings, with its layout params. */
    @Test
    public void aBannersContainerTakesTheAdViewsPlace() {
        Context context = ApplicationProvider.getApplicationContext();
        LinearLayout parent = new LinearLayout(context);
        FrameLayout adView = new FrameLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        parent.addView(new View(context));
        parent.addView(adView, params);
        parent.addView(new View(context));
        AdResponse response = (AdResponse) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdResponse.class}, (proxy, method, args) -> method.getName().equals("getContainer") ? adView : null);
        BannerContainerWrapper wrapper = new BannerContainerWrapper(response);
        assertSame(wrapper.container, parent.getChildAt(1));
        assertSame(params, wrapper.container.getLayoutParams());
        assertSame(wrapper.container, adView.getParent());
    }

    /** ECPM entries of two ad types, or two platforms, are ordered one way round, whichever is asked. */
    @Test
    public void ecpmEntriesOfTwoKindsCompareOppositeWaysRound() {
        EcpmConfig.SeriesEcpm feed = new EcpmConfig.SeriesEcpm();
        feed.adType = 1;
        EcpmConfig.SeriesEcpm splash = new EcpmConfig.SeriesEcpm();
        splash.adType = 2;
        assertEquals(-Integer.signum(feed.compareTo(splash)), Integer.signum(splash.compareTo(feed)));
        EcpmConfig.AdEcpm gdt = new EcpmConfig.AdEcpm();
        gdt.adPlatform = "GDT";
        gdt.codeId = "1";
        EcpmConfig.AdEcpm csj = new EcpmConfig.AdEcpm();
        csj.adPlatform = "CSJ";
        csj.codeId = "1";
        assertEquals(-Integer.signum(gdt.compareTo(csj)), Integer.signum(csj.compareTo(gdt)));
    }
}
