package com.talratra.guang.adsource.baidusource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.startup.AppInitializer;
import androidx.test.core.app.ApplicationProvider;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import localserver.LocalContentServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdListenerGroup;
import unnamed.AdLoaderFactory5;
import unnamed.AdState2;
import unnamed.BaiduAdInitializer;

/**
 * The Baidu ad source: androidx.startup runs its initializer B at the app's start, as the manifest declares, and each
 * loader its factory (the one B registers) makes for a Baidu ad type hears the SDK stand-in's no fill and tells the slot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BaiduSourceTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty("robolectric.bindRealServices", "true");
        System.setProperty(AdConfig.BASE_URL_PROPERTY, LocalContentServer.start());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("robolectric.bindRealServices");
        LocalContentServer.stop();
    }

    @Test
    public void everyBaiduAdTypeGetsALoaderThatReportsNoFillToTheSlot() {
        Context app = ApplicationProvider.getApplicationContext();
        // Robolectric makes a manifest's content provider when it is first resolved, not at the start as the system
        // does (robolectric issue 8461): resolving the authority here is that start.
        app.getContentResolver().acquireContentProviderClient("com.telvalio.tcbz.androidx-startup").close();
        assertTrue(AppInitializer.getInstance(app).isEagerlyInitialized((Class) B.class));

        for (int adType : new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 18}) {
            PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
            item.setAdType(adType);
            List<String> failures = new ArrayList<>();
            AdListenerGroup slot = new AdListenerGroup(null, null) {
                @Override
                public void onAdFailed(String reason) {
                    failures.add(reason);
                }
            };
            AdLoader loader = new AdLoaderFactory5().createLoader(app, new BaiduAdInitializer(), item, slot, new AdState2(), "test");
            loader.startLoad();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("ad type " + adType + " (" + loader.getClass().getSimpleName() + ")", 1, failures.size());
        }
    }
}
