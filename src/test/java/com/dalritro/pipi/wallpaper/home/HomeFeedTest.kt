package com.dalritro.pipi.wallpaper.home

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.main.MainActivity
import localserver.LocalContentServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AdConfig
import java.time.Duration

/** The home tab's wallpaper feed, filled from the local content server; a tap opens the detail. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class HomeFeedTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            System.setProperty("robolectric.bindRealServices", "true") // the app's services bound as the system would
            System.setProperty(AdConfig.BASE_URL_PROPERTY, LocalContentServer.start())
        }

        @AfterClass @JvmStatic
        fun stopServer() { LocalContentServer.stop() }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** SPUtils keeps its stores in a static map across tests, past Robolectric's reset: the next test starts with none. */
    @After
    fun dropStores() = (SPUtils::class.java.getDeclaredField("SP_UTILS_MAP").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /** The lists with this id under the activity's window that have items, once the server has answered. */
    private fun filledLists(root: View, id: Int): List<RecyclerView> {
        fun all(v: View): List<RecyclerView> = (if (v is RecyclerView && v.id == id) listOf(v) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            val lists = all(root).filter { ((it.adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: 0) > 0 }
            if (lists.isNotEmpty()) return lists
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        throw AssertionError("no list filled")
    }

    @Test
    fun homeFeedFilledAndTapOpensDetail() {
        // started as the launch chain starts the main screen; its first tab is the home tab (MainFragment)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        val list = filledLists(main.window.decorView, R.id.listHomeTab).first()
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        val index = adapter.data.indexOfFirst { (it as WallPaperBean).type in 0..2 }
        val tapped = adapter.data[index] as WallPaperBean
        list.scrollToPosition(adapter.headerLayoutCount + index)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + index)!!.itemView.performClick()

        assertEquals(DetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val args = DetailPresenter.previewArgs!!
        assertEquals(tapped.id, args.list[args.position].id)
    }
}
