/*
 * Opens the home feed's browse pages under Robolectric by their intents and checks the lists the
 * local content server fills. The pages covered are day recommendations and their paging, the
 * popular list, the 4K list, hot topics leading to a tag list, and the feedback form with the
 * server up and down. open() builds an activity from the intent's component class, finds the
 * BaseQuickAdapter on the given RecyclerView and waits for data. idle() runs the looper for a
 * fixed time where there is no condition to wait on. Every test shares one server started for the
 * class.
 */
package com.dalritro.pipi.wallpaper.home

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.LocalServerHost
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.dropSpUtilsStores
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.SuggestAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperList44KActivity
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.idleMainUntil
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import localserver.LocalContentServer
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AdConfig
import unnamed.EventTracker
import java.time.Duration

/** The browse pages of the home feed, each opened by its intent, filled from the local content server. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BrowseJobsTest {
    companion object {
        /**
         * Started once for the class with the host's default arguments.
         */
        @ClassRule @JvmField val server = LocalServerHost()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The statistics thread dies on the hidden stat SQL (README); the pages' events wait in EventTracker instead of reaching its dead looper. */
    @Before
    fun holdEvents() { EventTracker.sink = null }

    /**
     * Runs after each test so that stored preferences do not reach the next test.
     */
    @After
    fun dropStores() = dropSpUtilsStores()

    /** Opens the page the intent names and runs the main looper until [list]'s adapter holds data (or 15 s pass). */
    private fun <T> open(intent: Intent, list: Int): Pair<Activity, List<T>> {
        // The class is loaded by name from the intent's component, so intents from launch helpers
        // and clicks open the same way.
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // The cast to BaseQuickAdapter<T> is not checked; a wrong T shows up only when an item is
        // used.
        @Suppress("UNCHECKED_CAST")
        val adapter = activity.findViewById<RecyclerView>(list).adapter as BaseQuickAdapter<T, *>
        idleMainUntil { adapter.data.isNotEmpty() }
        // The end-of-list test reads this list again after scrolling and expects the appended days
        // in it.
        return activity to adapter.data
    }

    /**
     * Fifty rounds of 100 ms looper time plus a 20 ms real sleep give 5 s of looper time and at
     * least 1 s of wall time for server answers to reach the main looper.
     */
    private fun idle() = repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

    @Test
    fun dayRecommendationListsTheNewestDaysWithTheirWallpapers() {
        // DayRecommendActivity.launch starts the page from a plain activity; its intent is then
        // taken from the application's shadow.
        DayRecommendActivity.launch(Robolectric.buildActivity(Activity::class.java).setup().get())
        val (_, days) = open<DayRecommendDetailsBean>(shadowOf(app).nextStartedActivity, R.id.timeRecyclerView)
        // Newest day first: "16" before "15".
        assertEquals(listOf("16", "15"), days.map { it.ddStr })
        // The first day holds wallpapers 101, 102 and 103, in that order.
        assertEquals(listOf(101, 102, 103), days[0].wallpaperList!!.map { it.id })
    }

    /** Scrolled to its end, the list appends the next two days; the server has no more after them. */
    @Test
    fun dayRecommendationLoadsTheNextDaysAtItsEnd() {
        val (page, days) = open<DayRecommendDetailsBean>(Intent(app, DayRecommendActivity::class.java), R.id.timeRecyclerView)
        val list = page.findViewById<RecyclerView>(R.id.timeRecyclerView)
        // Three rounds although only two days follow; the third shows that reaching the end again
        // adds nothing past "13".
        repeat(3) {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            // Measures and lays the list out in a fixed 1080x1920 box so that the rows for the
            // scrolled position exist and are bound.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            idle()
        }
        assertEquals(listOf("16", "15", "14", "13"), days.map { it.ddStr })
    }

    @Test
    fun popularRecommendationShowsTheMostLikedWallpaper() {
        val (_, shown) = open<WallPaperBean>(Intent(app, PopularRecommendActivity::class.java), R.id.popularRecyclerView)
        // The server's popular list yields the single wallpaper 112.
        assertEquals(listOf(112), shown.map { it.id })
    }

    @Test
    fun the4KListShowsTheStaticWallpapers() {
        val (_, shown) = open<WallPaperBean>(Intent(app, WallPaperList44KActivity::class.java), R.id.listWallPaperListAct)
        // Wallpapers 101 to 108, in order.
        assertEquals((101..108).toList(), shown.map { it.id })
    }

    /** The topic's id and name travel under the one hidden extra key, so the page asks for topic 0: the server answers its first topic, the one tapped here. */
    @Test
    fun aHotTopicsMoreOpensItsWallpapers() {
        val (hot, topics) = open<TagGroupBean>(Intent(app, HotSubjectWallpaperListAct::class.java), R.id.rcvList4Tag)
        assertEquals(listOf("Calm nature", "Night city"), topics.take(2).map { it.name }) // then the feed-ad slot
        // Laid out so that the view holder at position 1 exists for the click below.
        val list = hot.findViewById<RecyclerView>(R.id.rcvList4Tag).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tvMore).performClick() // position 0 is the header
        val (byTag, shown) = open<WallPaperBean>(shadowOf(app).nextStartedActivity, R.id.rcvTagWallpaperList)
        assertTrue(byTag is WallPaperListByTagActivity)
        assertEquals("Calm nature", byTag.findViewById<TextView>(R.id.tvTagListTitle).text.toString())
        // The topic's wallpapers are 101, 104 and 107.
        assertEquals(listOf(101, 104, 107), shown.map { it.id })
    }

    /**
     * Types a suggestion, taps submit and idles long enough for the server's answer; the page is
     * returned so the caller can check isFinishing.
     */
    private fun submitFeedback(): Activity {
        val page = Robolectric.buildActivity(SuggestAct::class.java).setup().get()
        page.findViewById<EditText>(R.id.edtSuggestInput).setText("More lakes, please")
        page.findViewById<View>(R.id.tvSuggestSubmit).performClick()
        idle()
        return page
    }

    @Test
    fun feedbackTheServerTakesClosesTheForm() = assertTrue(submitFeedback().isFinishing)

    @Test
    fun feedbackThatCannotBeSentLeavesTheFormOpen() {
        // Stopping the server makes the send fail, so the form has to stay open.
        LocalContentServer.stop()
        try {
            assertFalse(submitFeedback().isFinishing)
        } finally {
            // Runs even if the assertion fails: it restarts the server and puts the base URL that
            // start() returns under AdConfig.BASE_URL_PROPERTY for the tests that follow.
            System.setProperty(AdConfig.BASE_URL_PROPERTY, LocalContentServer.start())
        }
    }
}
