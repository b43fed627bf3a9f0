package unnamed

import android.app.Application
import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import localserver.LocalContentServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app's API client against the local content server, through the app's own callers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            System.setProperty(AdConfig.BASE_URL_PROPERTY, LocalContentServer.start())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            LocalContentServer.stop()
            System.clearProperty(AdConfig.BASE_URL_PROPERTY)
        }
    }

    @Before
    fun setUp() {
        // what MainApplication.setupNetConfig() does at start
        AdChannelHolder.setConfig(RuntimeEnvironment.getApplication(), AdConfig.Builder().setUrl("").build())
    }

    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun queryWeather(): Result<WeatherFetcher.LocationWeather> {
        var result: Result<WeatherFetcher.LocationWeather>? = null
        val place = LocationBean(latitude = 30.0, longitude = 120.0, province = "P", city = "C", district = "D")
        WeatherFetcher(RuntimeEnvironment.getApplication()).queryWeather(place, 1) { result = it }
        awaitMain { result != null }
        return result!!
    }

    @Test
    fun unreachableServerReachesTheCallersFailureBranch() {
        LocalContentServer.stop()
        try {
            assertTrue(queryWeather().isFailure)
        } finally {
            System.setProperty(AdConfig.BASE_URL_PROPERTY, LocalContentServer.start())
        }
    }

    @Test
    fun loadMoreAsksForTheNextPage() {
        val pages = ArrayList<List<Int>>()
        val requester = WallpaperRequester()
        requester.setWallPaperListener(object : WallpaperListView {
            override fun showWallpapers(list: ArrayList<WallPaperBean>, keyword: String) {
                pages.add(list.map { it.id })
            }

            override fun showState(code: Int) {}
        })
        // the search list's first load, then its load-more with the next page number
        requester.requestWallPapers("Lake", 0, 10, 1)
        awaitMain { pages.size == 1 }
        requester.requestWallPapers("Lake", 0, 10, 2)
        awaitMain { pages.size == 2 }
        assertEquals(10, pages[0].size)
        assertTrue(pages[1].isNotEmpty() && pages[1].size < 10)
        assertTrue(pages[0].intersect(pages[1].toSet()).isEmpty())
    }
}
