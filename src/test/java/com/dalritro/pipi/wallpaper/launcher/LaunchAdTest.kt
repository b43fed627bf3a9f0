package com.dalritro.pipi.wallpaper.launcher

import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.LocalServerHost
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import unnamed.AdListener2
import unnamed.AdSlot2
import java.time.Duration

/** The launch ad slot (AdTag.AD_11001): the ad SDK stand-ins have no ad, and the launcher's no-ad branch follows. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LaunchAdTest {
    companion object {
        @ClassRule @JvmField val server = LocalServerHost()
    }

    /**
     * The slot as LauncherPresenter.showLaunchAd asks for it on the launcher screen: no ad comes, onAdError (its
     * hand-on to the next page) is heard and the ad container stays hidden. The whole launch chain stops earlier,
     * in LauncherPresenter.initSdks (Widget4DynamicWallpaperManager reads a hidden-named preference another part
     * stores as a number).
     */
    @Test
    fun theLaunchAdSlotGetsNoFillAndHandsOn() {
        val launcher = Robolectric.buildActivity(MyLauncherActivity::class.java).setup().get()
        val heard = mutableListOf<String>()
        AdSlot2.AdBuilder(AdTag.AD_11001).listener(object : AdListener2() {
            override fun onAdLoaded(adSlot: AdSlot2) { heard += "loaded" }
            override fun onAdReady(adSlot: AdSlot2) { heard += "ready" }
            override fun onAdError(adSlot: AdSlot2) { heard += "error" }
        }).build().show(launcher)

        val end = System.currentTimeMillis() + 15_000
        while (heard.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertEquals(listOf("error"), heard)
        assertEquals(View.GONE, launcher.findViewById<View>(R.id.llLaunchAd).visibility)
    }
}
