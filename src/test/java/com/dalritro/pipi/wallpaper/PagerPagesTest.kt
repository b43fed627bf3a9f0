package com.dalritro.pipi.wallpaper

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperListAct
import com.dalritro.pipi.wallpaper.detail.activity.MultiWallpaperDetailAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.landing.LandingActivity
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.magic.MagicFragment
import com.dalritro.pipi.wallpaper.mine.HasSetWallpaperFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import localserver.LocalContentServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.EventTracker
import unnamed.UserInfoEvent

/** Tab pagers whose categories come a second time (the retry), pages the pager restores, and pages whose view is gone or that are stopped. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PagerPagesTest {
    companion object {
        @ClassRule @JvmField val server = LocalServerHost()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun holdEvents() { EventTracker.sink = null }

    @After
    fun dropStores() = dropSpUtilsStores()

    /** Shows [page] in a plain activity and waits for its first categories (its pager's pages); a hidden-string stop in its pages is passed over. */
    private fun <T : Fragment> show(page: T): T {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val pages = page.requireView().findViewById<ViewPager2>(R.id.vpHome).adapter!!
        idleMainUntil(passOverStops = true) { pages.itemCount > 0 }
        return page
    }

    /**
     * Taps the page's own no-net retry [retry] (not one inside its [pager]'s pages) and runs the main looper until the
     * categories' second answer has reset the pager's pages.
     */
    private fun retry(root: View, retry: Int, pager: Int, passOverStops: Boolean = true) {
        val inner = root.findViewById<ViewPager2>(pager)
        fun own(v: View): View? = if (v.id == retry) v else if (v === inner || v !is ViewGroup) null
            else (0 until v.childCount).firstNotNullOfOrNull { own(v.getChildAt(it)) }
        var reset = false
        inner.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { reset = true }
        })
        own(root)!!.performClick()
        idleMainUntil(passOverStops = passOverStops) { reset }
    }

    /** The magic tab loads its categories again (no-net retry): one page per category, not the old pages plus the new. */
    @Test
    fun aSecondMagicCategoryLoadReplacesThePages() {
        val magic = show(MagicFragment())
        retry(magic.requireView(), R.id.clNoNetRoot, R.id.vpHome)
        assertEquals(1, magic.adapter.itemCount) // the local server's one magic category
    }

    /** The interact tab loads its categories again: no crash on the tabs' second attach, and one page per supported category. */
    @Test
    fun aSecondInteractCategoryLoadReplacesThePages() {
        val interact = show(InteractFragment())
        retry(interact.requireView(), R.id.clNoNetRoot, R.id.vpHome, passOverStops = false)
        assertEquals(1, interact.adapter.itemCount) // the local server's touch category
    }

    /** The landing tabs (a BaseTabFragment) load their categories again: one page per category. */
    @Test
    fun aSecondLandingCategoryLoadReplacesThePages() {
        val page = Robolectric.buildActivity(LandingActivity::class.java).apply { try { setup() } catch (e: RuntimeException) {} }.get()
        val landing = page.supportFragmentManager.fragments.single() as LandingWallpaperFragment
        idleMainUntil(passOverStops = true) { landing.pagerAdapter.itemCount > 0 }
        retry(landing.requireView(), R.id.baseTabNoNetRoot, R.id.baseTabViewPager)
        assertEquals(1, landing.pagerAdapter.itemCount)
    }

    /**
     * A has-set page of source type 1, as HasSetHistoryActivity makes its second page, in an activity that is turned
     * (recreated): the page the fragment manager restores still lists source type 1. (HasSetHistoryActivity itself
     * stops on its tabs' hidden colour when created, HasSetHistoryActivity.kt:72.)
     */
    @Test
    fun aRestoredHasSetPageKeepsItsSourceType() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, HasSetWallpaperFragment().withSourceType(1), "page").commitNow()
        host.recreate()
        val restored = host.get().supportFragmentManager.findFragmentByTag("page") as HasSetWallpaperFragment
        assertEquals(1, restored.getSourceType())
    }

    private val subscriberErrors = ArrayList<Throwable>()

    /** EventBus catches a subscriber's exception and posts it as a SubscriberExceptionEvent. */
    @Subscribe
    fun onSubscriberError(event: SubscriberExceptionEvent) { subscriberErrors.add(event.throwable) }

    /** The user info arrives while the mine page's view is gone (another page over it): it is passed over without an error. */
    @Test
    fun aUserEventWithoutTheMineViewIsPassedOver() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val mine = MineFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        host.supportFragmentManager.beginTransaction().detach(mine).commitNow()
        EventBus.getDefault().register(this)
        try {
            EventBus.getDefault().post(UserInfoEvent().apply { setUserInfo(DevicesUserInfo()) })
        } finally {
            EventBus.getDefault().unregister(this)
            host.supportFragmentManager.beginTransaction().remove(mine).commitNow()
        }
        assertEquals(emptyList<Throwable>(), subscriberErrors)
    }

    /** The multi-wallpaper video opened with the extras its list (MulticlassWallpaperListAct.kt:44) puts, the app sent to the background and back: it pauses, then plays again. */
    @Test
    fun theMultiWallpaperVideoPausesWhileStopped() {
        val bean = WallPaperBean().apply { id = 1; videoUrl = LocalContentServer.baseUrl() + "media/placeholder.mp4" }
        val intent = Intent(app, MultiWallpaperDetailAct::class.java)
            .putExtra(MultiWallpaperDetailAct.extraKey, GsonUtils.toJson(bean))
            .putExtra(MulticlassWallpaperListAct.POST_TYPE_KEY, MulticlassWallpaperListAct.PostType.COL.code)
        val page = Robolectric.buildActivity(MultiWallpaperDetailAct::class.java, intent).setup()
        page.pause().stop()
        assertFalse("plays while stopped", page.get().exoPlayer.playWhenReady)
        page.restart().start()
        assertTrue("paused after coming back", page.get().exoPlayer.playWhenReady)
        page.resume().pause().stop().destroy()
    }
}
