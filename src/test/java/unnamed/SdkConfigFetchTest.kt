package unnamed

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.LocalServerHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The SDK that MainApplication starts, asked for its day's config as the launcher asks (SplashConfigManager.refresh):
 * with no network seen (DeviceInfo2.isNetworkConnected names the connectivity service by hidden text) and no
 * config cached, the caller hears -1 at once and the launch goes on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SdkConfigFetchTest {
    companion object {
        @ClassRule @JvmField val server = LocalServerHost(bindServices = false)
    }

    @Test
    fun aConfigFetchWithoutNetworkOrCacheReachesTheCallerAsFailure() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertSame(app, SdkManager.getApplication())

        val results = mutableListOf<Int>()
        SplashConfigManager.refresh { results += it }
        val end = System.currentTimeMillis() + 20_000
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertEquals(listOf(-1), results)
    }
}
