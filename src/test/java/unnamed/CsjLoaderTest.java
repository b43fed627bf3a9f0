package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The CSJ network's loader factory (the one csjsource.C registers) and its loader's no-fill path. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class CsjLoaderTest {

    /**
     * A CSJ config item of type 2 (an interstitial, as the CSJ adapter reads it) gets a CSJ full-screen video loader;
     * the SDK has no ad, so its load ends with the slot's listener hearing the failure.
     */
    @Test
    public void aCsjItemGetsACsjLoaderThatReportsNoFillToTheSlot() {
        Context context = ApplicationProvider.getApplicationContext();
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(2);
        item.setAdId("csj-slot");
        List<String> heard = new ArrayList<>();
        AdEventListener slot = new AdEventListener() {
            @Override
            public void onAdLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onAdFailed(String msg) {
                heard.add("failed " + msg);
            }
        };

        AdLoader loader = new InterstitialLoaderFactory().createLoader(context, new PangleSdkInitializer(), item, slot, new AdState2(), "csj");
        assertTrue(loader instanceof FullScreenVideoAdapter);
        assertTrue(loader.isInteractive());

        loader.startLoad();
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("failed 20001"));
        assertTrue(loader.isFailed());
    }
}
