package unnamed

import android.app.Application
import android.os.Looper
import com.dalritro.pipi.wallpaper.LocalServerHost
import com.dalritro.pipi.wallpaper.base.net.okhttp.Net
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.google.gson.JsonObject
import localserver.LocalContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.http.POST

/** The app's API client against the local content server, through the app's own callers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientTest {

    companion object {
        @ClassRule @JvmField val server = LocalServerHost(bindServices = false)
    }

    @Before
    fun setUp() {
        HeaderProviderHolder.setHeaderProvider(null) // a plain application: no MainApplication left over from another test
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

    /** A Net service whose method answers an [AdCall], as the app's retrofit services are declared. */
    interface Switches {
        @POST("api/adSwitch")
        fun adSwitch(): AdCall<JsonObject>
    }

    /** A caller refreshes a Net call twice (release() sends it again): each refresh brings its own answer, none throws. */
    @Test
    fun aRefreshedNetCallIsSentAgainAndAnswersEachTime() {
        val answers = mutableListOf<JsonObject>()
        val call = Net.create(Switches::class.java).adSwitch().observeForever { answers += it }
        call.release()
        awaitMain { answers.size == 1 }
        call.release()
        awaitMain { answers.size == 2 }
        assertEquals(listOf(0, 0), answers.map { it.get("code").asInt })
    }
}
