package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.LocalServerHost
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.dropSpUtilsStores
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.dalritro.pipi.wallpaper.idleMainUntil
import unnamed.AdConfig2
import unnamed.AdListener2
import unnamed.ConfigCallback
import unnamed.ConfigLoader2
import unnamed.AdSlot2
import unnamed.IslandPetCallback
import unnamed.WidgetActionHelper
import java.time.Duration

/** The app's ad slots with the ad SDK stand-ins (no fill): a rewarded unlock, a list's feed ad, the ad switch. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AdSlotJobsTest {
    companion object {
        @ClassRule @JvmField val server = LocalServerHost()
    }

    /** AdManager and SPUtils keep their state in static fields across tests. */
    @After
    fun reset() {
        AdManager.enableAd()
        dropSpUtilsStores()
    }

    private fun idle(millis: Long, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /**
     * A free island pet's "watch an ad to unlock" (WidgetActionHelper.onWidgetClick, code 3 as DesktopIslandMainActivity
     * calls it): the rewarded slot AD_44025 has no ad, and the code itself passes the unlock on failure (onAdFailed ->
     * dispatchResult), so the page hears its unlock once. (The VIP free-chance dialog's rewarded path, BackSceneHelper ->
     * Detain4GetFreeChanceDialog, stops earlier: its onCreate tracks an event on the dead statistics thread.)
     */
    @Test
    fun aRewardedUnlockWithoutAnAdIsPassedOnByTheCodeItself() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val unlocked = mutableListOf<Int>()
        val helper = WidgetActionHelper().apply {
            setPetListener(object : IslandPetCallback {
                override fun onWidgetUnlock(unlockType: Int) { unlocked += unlockType }
                override fun getCurrentIslandCode() = ""
            })
        }
        helper.onWidgetClick(activity, bean = WidgetInfoBean(vipStatus = 0), code = 3)
        idle(15_000) { unlocked.isNotEmpty() }
        assertEquals(listOf(3), unlocked)
    }

    /** A list's feed-ad item (WallPaperListAdapter.bindAd, AD_33001 as WallpaperListFragment sets it): no ad, the container stays hidden. */
    @Test
    fun aListsFeedAdItemStaysHiddenWithoutAnAd() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = WallPaperListAdapter(activity, arrayListOf(WallPaperBean(9)))
        adapter.firstAdTag = AdTag.AD_33001
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        idle(3_000)

        val container = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<FrameLayout>(R.id.flAd)
        assertEquals(View.GONE, container.visibility)
        assertEquals(0, container.childCount)
    }

    /** The server's adOpenState 0 turns the switch off (AdManager.disableAd, as LauncherPresenter calls it): a slot fails at once, unloaded. */
    @Test
    fun theAdSwitchOffSkipsTheSlot() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdManager.disableAd()
        val heard = mutableListOf<String>()
        val slot = AdSlot2.AdBuilder(AdTag.AD_11001).listener(object : AdListener2() {
            override fun onAdError(adSlot: AdSlot2) { heard += "error" }
        }).build()
        slot.show(activity)
        assertEquals(listOf("error"), heard)            // heard before any load could run
        assertEquals(AdStateEnum.INITIAL, slot.state)   // the mediation was never asked
    }

    /** The ad strategy's fetch (AdPositionConfigManager.fetchFromNetwork), once answered, no longer reports a load in progress. */
    @Test
    fun anAnsweredStrategyFetchIsNoLongerLoading() {
        val results = mutableListOf<String?>()
        ConfigLoader2.getInstance(RuntimeEnvironment.getApplication()).load(object : ConfigCallback<AdConfig2> {
            override fun onSuccess(data: AdConfig2?) { results += "ok" }
            override fun onFail(message: String?) { results += message }
        })
        idleMainUntil(20_000) { results.isNotEmpty() }
        assertEquals(1, results.size)
        assertFalse(ConfigLoader2.isLoading())
    }
}
