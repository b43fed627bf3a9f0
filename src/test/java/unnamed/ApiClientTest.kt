package unnamed

import android.app.Application
import android.os.Looper
import com.dalritro.pipi.wallpaper.LocalServerHost
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import localserver.LocalContentServer
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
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
}
