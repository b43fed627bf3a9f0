package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalritro.pipi.wallpaper.MainApplication;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;
import com.talratra.guang.adcore.global.AdSourceType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * An ad position's load with config items, through the layered waterfall (AdLoadUtil.loadBidAds): the sources of
 * one priority load together in a layer, the next priority's layer loads when a layer has no ad, bidders compete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class AdWaterfallTest {
    private static final String NETWORK = "TESTNET";
    static final List<String> tried = Collections.synchronizedList(new ArrayList<>());
    static final List<String> told = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void bindServices() {
        System.setProperty("robolectric.bindRealServices", "true"); // the app's services bound as the system would
    }

    @AfterClass
    public static void unbindServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    /**
     * The network's loader factory, registered as its initializer registers one: ids starting "fill" have an ad;
     * ids with "bid" bid on the client and have an ad at their config price (those starting "slow" answer on the
     * main loop's next turn, after the others); a bidder notes the bidding's outcome it is told.
     */
    public static class TestLoaderFactory implements AdLoaderFactory2 {
        @Override
        public AdLoader createLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem item,
                                     AdListener adListener, AdState2 state, String tag) {
            return new AdLoader(context, adRequest, item, adListener, state, tag) {
                @Override
                public void loadAd() {
                    tried.add(getAdId());
                    if (getAdId().startsWith("slow")) {
                        new Handler(Looper.getMainLooper()).post(this::onLoadSuccess);
                    } else if (getAdId().startsWith("fill") || getAdId().startsWith("bid")) {
                        onLoadSuccess();
                    } else {
                        notifyLoadError("no fill");
                        loadNext();
                    }
                }

                @Override
                public AdSourceType getAdSourceType() {
                    return null;
                }

                @Override
                public boolean supportsBidding() {
                    return getAdId().contains("bid");
                }

                @Override
                public void onBidLost(AdLoader winner) {
                    told.add(getAdId() + " lost to " + winner.getAdId());
                }
            };
        }
    }

    private static PositionConfigBean.PositionConfigItem item(String platform, String adId) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform(platform);
        item.setAdId(adId);
        return item;
    }

    /** A source of its own priority: a layer of the waterfall. */
    private static PositionConfigBean.PositionConfigItem item(String adId, int priority, double price) {
        PositionConfigBean.PositionConfigItem item = item(NETWORK, adId);
        item.setPriorityS(priority);
        item.setEcpmPrice(price);
        return item;
    }

    private static List<String> load(PositionConfigBean.PositionConfigItem... items) {
        PositionConfigBean config = new PositionConfigBean();
        config.setAdConfig(new ArrayList<>(List.of(items)));
        return load(config);
    }

    /** The layers take their loaders' results in the background: that work ends, then what it posted to the main loop runs. */
    private static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.instance;
        pause(20);
        for (int i = 0; i < 250 && pool.getActiveCount() > 0; i++) {
            pause(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void register() {
        ReflectionSignature registration = new ReflectionSignature();
        registration.signature = NETWORK;
        registration.ownerClass = GdtAdSource.class;
        registration.returnType = TestLoaderFactory.class;
        AdPlatformManager.registerConfig(registration);
        AdSourceIDConfig ids = new AdSourceIDConfig();
        ids.platform = NETWORK;
        ids.appId = "1";
        AdSourceRepository.getInstance().getConfigs().put(NETWORK, ids);
        AdPlatformManager.getInstance(AdLoaderConfig.pageSize().build()).loadAdapterConfigs();
    }

    private static List<String> load(PositionConfigBean config) {
        return load(config, "10001");
    }

    /** Loads the position with the config handed in, or, with none, with what its config request gives. */
    private static List<String> load(PositionConfigBean config, String positionId) {
        register();
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        tried.clear();
        AdLoadManager3 position = new AdLoadManager3(ApplicationProvider.getApplicationContext(), new AdRequest3(positionId), new AdState2(),
                new AdEventListener() {
                    @Override public void onAdFailed(String msg) { heard.add("failed"); }
                    @Override public void onAdLoaded() { heard.add("loaded"); }
                });
        if (config != null) {
            position.loadItem(config, 0L, 0L);
        } else {
            position.loadAd();
        }
        for (int i = 0; i < 50 && heard.isEmpty(); i++) {
            settle();
        }
        settle();
        return heard;
    }

    @Test
    public void aPositionWhoseSourcesHaveNoAdEndsInTheListenersFailure() {
        // a network no initializer registered yields no loader and is passed over
        assertEquals(List.of("failed"), load(item("UNKNOWN", "u1"), item(NETWORK, "a1"), item(NETWORK, "a2")));
        assertEquals(List.of("a1", "a2"), tried);
    }

    @Test
    @Config(application = MainApplication.class) // the app's start starts the SDK that the config request reads
    public void aPositionWithoutAConfigAsksForItAndLoadsTheOneAnEarlierAnswerLeft() {
        // the config request fails here (AdConfigService's method name is hidden); the loader falls back on the config
        // that an earlier answer saved, and the position loads with it
        PositionConfigBean saved = new PositionConfigBean();
        saved.setAdConfig(new ArrayList<>(List.of(item(NETWORK, "fill1"))));
        AdConfigCache.savePositionConfig("10002", saved);
        assertEquals(List.of("loaded"), load(null, "10002"));
        assertEquals(List.of("fill1"), tried);
    }

    @Test
    public void theLayersAreAskedInTheConfigsOrderAndThePositionAnswersOnce() {
        // b1's layer has no ad, so the next layer (fill2's) loads; the position answers its listener once, with fill2's ad
        assertEquals(List.of("loaded"), load(item("b1", 1, 0), item("fill2", 2, 0)));
        assertEquals(List.of("b1", "fill2"), tried.subList(0, 2));
    }

    @Test
    public void theBidLayerTakesTheHigherBidOverALowerOne() {
        // the position's bid configs make its bid layer; the lower bidder answers first, the layer waits for the
        // other, takes the higher price and tells the loser
        PositionConfigBean config = new PositionConfigBean();
        config.setAdConfig(new ArrayList<>(List.of(item("w1", 1, 1))));
        config.setBidConfigs(new ArrayList<>(List.of(item("bid5", 0, 5), item("slowbid8", 0, 8))));
        told.clear();
        assertEquals(List.of("loaded"), load(config));
        assertEquals(List.of("bid5 lost to slowbid8"), told);
    }
}
