package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;
import com.talratra.guang.adcore.global.AdSourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** An ad position's load with config items: its sources' loaders tried in the config's order. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class AdWaterfallTest {
    private static final String NETWORK = "TESTNET";
    static final List<String> tried = new ArrayList<>();

    /** The network's loader factory, registered as its initializer registers one: ids starting "fill" have an ad. */
    public static class TestLoaderFactory implements AdLoaderFactory2 {
        @Override
        public AdLoader createLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem item,
                                     AdListener adListener, AdState2 state, String tag) {
            return new AdLoader(context, adRequest, item, adListener, state, tag) {
                @Override
                public void loadAd() {
                    tried.add(getAdId());
                    if (getAdId().startsWith("fill")) {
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
            };
        }
    }

    private static PositionConfigBean.PositionConfigItem item(String platform, String adId) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform(platform);
        item.setAdId(adId);
        return item;
    }

    private static List<String> load(PositionConfigBean.PositionConfigItem... items) {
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

        PositionConfigBean config = new PositionConfigBean();
        config.setAdConfig(new ArrayList<>(List.of(items)));
        List<String> heard = new ArrayList<>();
        tried.clear();
        AdLoadManager3 position = new AdLoadManager3(ApplicationProvider.getApplicationContext(), new AdRequest3("10001"), new AdState2(),
                new AdEventListener() {
                    @Override public void onAdFailed(String msg) { heard.add("failed"); }
                    @Override public void onAdLoaded() { heard.add("loaded"); }
                });
        position.loadItem(config, 0L, 0L);
        return heard;
    }

    @Test
    public void aPositionWhoseSourcesHaveNoAdEndsInTheListenersFailure() {
        // a network no initializer registered yields no loader and is passed over
        assertEquals(List.of("failed"), load(item("UNKNOWN", "u1"), item(NETWORK, "a1"), item(NETWORK, "a2")));
        assertEquals(List.of("a1", "a2"), tried);
    }

    @Test
    public void theSourcesAreTriedInTheConfigsOrderUntilOneHasAnAd() {
        assertEquals(List.of("loaded"), load(item(NETWORK, "b1"), item(NETWORK, "fill2"), item(NETWORK, "b3")));
        assertEquals(List.of("b1", "fill2"), tried);
    }
}
