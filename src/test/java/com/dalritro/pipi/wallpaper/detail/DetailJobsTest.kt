package com.dalritro.pipi.wallpaper.detail

import android.app.Application
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.LocalServerHost
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.dropSpUtilsStores
import com.dalritro.pipi.wallpaper.idleMainUntil
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.PayCallback
import unnamed.PreviewArgs
import unnamed.SearchGuessCallback
import unnamed.WallpaperListView
import unnamed.WallpaperRequester
import java.io.File
import java.time.Duration

/** The detail pager as the search list opens it, with the local server's wallpapers (open, swipe), and the unlock gate before a set. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DetailJobsTest {

    companion object {
        @ClassRule @JvmField val server = LocalServerHost()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun dropStores() = dropSpUtilsStores()

    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** The wallpapers the search list shows for "Lake", from the local server. */
    private fun serverWallpapers(): ArrayList<WallPaperBean> {
        var list: ArrayList<WallPaperBean>? = null
        WallpaperRequester().apply {
            setWallPaperListener(object : WallpaperListView, SearchGuessCallback {
                override fun showWallpapers(list2: ArrayList<WallPaperBean>, keyword: String) { list = list2 }
                override fun showState(code: Int) {}
                override fun onGuessLoaded(parent: SearchGuessParentBean?) {}
            })
        }.requestWallPapers("Lake", 0, 10, 1)
        awaitMain { list != null }
        return list!!
    }

    private fun openDetail(list: ArrayList<WallPaperBean>, tapped: Int = 0): DetailActivity {
        DetailPresenter.openDetail(app, PreviewArgs(list, tapped), pageTag = PageTag.SEARCH, sourceType = 1)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun theDetailOpensOnTheTappedWallpaper() {
        val list = serverWallpapers()
        val activity = openDetail(list, tapped = 1)
        assertEquals(list.size, activity.recyclerView.adapter!!.itemCount)
        val pages = activity.recyclerView.layoutManager as LinearLayoutManager
        awaitMain { pages.findFirstVisibleItemPosition() == 1 }
        assertEquals(1, pages.findFirstVisibleItemPosition())
        val page = activity.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(list[1].wallpaperName, page.findViewById<TextView>(R.id.tvDesc).text.toString())
    }

    /**
     * The dynamic pager's lock views hear LockView's refresh (an app chosen, a cell's text changed) while the page is
     * open, and let go of it when it closes. Created only: its pages' LockView stops on a hidden colour (README).
     */
    @Test
    fun theDynamicPagerHearsLockRefreshesTillItCloses() {
        DetailPresenter.openDetail(app, PreviewArgs(serverWallpapers(), 0), pageTag = PageTag.SEARCH)
        val page = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).create()
        val adapter = page.get().adapter
        assertTrue(EventBus.getDefault().isRegistered(adapter))
        page.destroy()
        assertFalse(EventBus.getDefault().isRegistered(adapter))
    }

    /** A swipe up on the pager snaps to the next wallpaper, which shows its own name. */
    @Test
    fun aSwipeUpShowsTheNextWallpaper() {
        val list = serverWallpapers()
        val pager = openDetail(list).recyclerView
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)
            .forEachIndexed { i, action -> pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, action, 100f, 400f - i * 100f, 0)) }
        val pages = pager.layoutManager as LinearLayoutManager
        awaitMain { pages.findFirstCompletelyVisibleItemPosition() == 1 }
        assertEquals(1, pages.findFirstCompletelyVisibleItemPosition())
        val page = pager.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(list[1].wallpaperName, page.findViewById<TextView>(R.id.tvDesc).text.toString())
    }

    /** Without VIP, a VIP wallpaper is not granted: the gate answers "locked" and the caller's unlock route (VIP dialog or rewarded ad) follows. */
    @Test
    fun aVipWallpaperWithoutPurchaseStaysLocked() {
        val vip = serverWallpapers().first { it.vipFeatures == 1 }
        val activity = openDetail(arrayListOf(vip))
        val answers = ArrayList<String>()
        WallPaperModuleHelper.checkWallpaperPermission(activity, EventHelper().apply { bean = vip },
            object : PayCallback<Int, Int> {
                override fun onSuccess(result: Int) { answers.add("granted") }
                override fun onFailure(result: Int) { answers.add("locked") }
            })
        awaitMain { answers.isNotEmpty() }
        assertEquals(listOf("locked"), answers)
    }

    /** A downloaded static wallpaper set to the home screen from its dialog (applyLiveWallpaper): the progress shows while it is set, then the dialog closes. */
    @Test
    fun aStaticWallpaperIsSetBehindTheDialogsProgress() {
        val bean = serverWallpapers().first()
        val activity = openDetail(arrayListOf(bean))
        File(WallPaperModuleHelper.getWallpaperFilePath(activity, bean)).apply { parentFile!!.mkdirs() }.outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        WallPaperModuleHelper.applyLiveWallpaper(activity, bean)
        awaitMain { activity.window.decorView.findViewById<View>(R.id.allSetup)?.isShown == true }
        val progress = activity.window.decorView.findViewById<View>(R.id.allSetup).rootView.findViewById<View>(R.id.progress)
        activity.window.decorView.findViewById<View>(R.id.desktop).performClick()
        assertEquals(View.VISIBLE, progress.visibility)
        // the success dialog that follows stops on the one empty preference name (README)
        idleMainUntil(passOverStops = true) { activity.window.decorView.findViewById<View>(R.id.allSetup) == null }
        assertEquals(View.GONE, progress.visibility)
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }
}
