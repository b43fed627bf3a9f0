/*
 * Sends WallpaperRequester's search requests to the local content server, which the class rule
 * runs for the whole class. One Results object implements both listener interfaces and records
 * every answer. The answers arrive on the main looper, so awaitMain runs that looper until the
 * expected callbacks have come. The last test stops the server and starts it again in its finally
 * block.
 */
package unnamed

import android.app.Application
import android.os.Looper
import com.dalritro.pipi.wallpaper.LocalServerHost
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import localserver.LocalContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The search page's requests (results by page, "guess you like") against the local content server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WallpaperRequesterTest {

    companion object {
        @ClassRule @JvmField val server = LocalServerHost(bindServices = false)
    }

    private class Results : WallpaperListView, SearchGuessCallback {
        val pages = ArrayList<Pair<List<WallPaperBean>, String>>()
        var failures = 0
        var guessAnswered = false
        var guess: SearchGuessParentBean? = null
        override fun showWallpapers(list: ArrayList<WallPaperBean>, keyword: String) { pages.add(list to keyword) }
        override fun showState(code: Int) { failures++ }
        /**
         * guessAnswered is kept apart from guess because a failed request still answers here, with
         * no parent, as the last test checks.
         */
        override fun onGuessLoaded(parent: SearchGuessParentBean?) { guessAnswered = true; guess = parent }
    }

    private val results = Results()
    private val requester = WallpaperRequester().apply {
        setWallPaperListener(results)
        setGuessListener(results)
    }

    @Before
    fun setUp() {
        HeaderProviderHolder.setHeaderProvider(null) // a plain application: no MainApplication left over from another test
        AdChannelHolder.setConfig(RuntimeEnvironment.getApplication(), AdConfig.Builder().setUrl("").build())
    }

    /**
     * Idles the main looper, where the callbacks land, and sleeps 10 ms between rounds so work off
     * the main thread can finish. After 10 seconds it gives up and leaves the asserts to fail.
     */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun resultsComePageByPageWithTheirKeyword() {
        requester.requestWallPapers("Lake", 0, 10, 1)
        awaitMain { results.pages.size == 1 }
        requester.requestWallPapers("Lake", 0, 10, 2)
        awaitMain { results.pages.size == 2 }
        val (first, keyword) = results.pages[0]
        val second = results.pages[1].first
        assertEquals("Lake", keyword)
        assertTrue(first.isNotEmpty() && second.isNotEmpty())
        // The two pages share no id, so page 2 is not page 1 delivered again.
        assertTrue(first.map { it.id }.intersect(second.map { it.id }.toSet()).isEmpty())
    }

    @Test
    fun guessYouLikeWordsReachTheSearchPage() {
        requester.requestSearchGuess()
        awaitMain { results.guessAnswered }
        val words = results.guess!!.configHotWords!!
        assertTrue(words.isNotEmpty() && words.all { !it.guessName.isNullOrEmpty() })
    }

    @Test
    fun anUnreachableServerEndsInTheFailureBranches() {
        LocalContentServer.stop()
        try {
            requester.requestWallPapers("Lake", 0, 10, 1)
            requester.requestSearchGuess()
            // Waits for exactly one showState from the search and for the guess callback; neither
            // may deliver a page or a parent.
            awaitMain { results.failures == 1 && results.guessAnswered }
            assertTrue(results.pages.isEmpty())
            assertNull(results.guess)
        } finally {
            // Starting the server again and storing its address under the base URL property keeps
            // it reachable for the class's other tests.
            System.setProperty(AdConfig.BASE_URL_PROPERTY, LocalContentServer.start())
        }
    }
}
