package com.dalritro.pipi.wallpaper.launcher

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.LocalServerHost
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.dropSpUtilsStores
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The start from the launcher intent: the privacy agreement, declined, leads to guest mode. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LauncherStartTest {
    companion object {
        @ClassRule @JvmField val server = LocalServerHost()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** SPUtils keeps its stores in a static map across tests, past Robolectric's reset: the next test starts with none. */
    @After
    fun dropStores() = dropSpUtilsStores()

    /** Starts the launcher as the system does and taps one of the agreement's buttons. */
    private fun launchAndTap(button: Int): Intent {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(MyLauncherActivity::class.java, intent).setup()
        ShadowDialog.getLatestDialog().findViewById<TextView>(button).performClick()
        return nextStarted()
    }

    /** Runs the main looper until an activity is started: the launch chain waits on the local server. */
    private fun nextStarted(): Intent {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(app).nextStartedActivity?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        throw AssertionError("no activity started")
    }

    @Test
    fun declineLeadsToGuestMode() {
        assertEquals(GuestModeWallpaperListAct::class.java.name, launchAndTap(R.id.tvLeft).component!!.className)
    }

    /** Back in guest mode asks first (ExitDialog, without its ad); "Exit" closes every page. */
    @Test
    fun guestModeBackAsksBeforeLeaving() {
        val guest = Robolectric.buildActivity(GuestModeWallpaperListAct::class.java, launchAndTap(R.id.tvLeft)).setup().get()
        assertNull(guest.findViewById<View>(R.id.tvExit))
        guest.onBackPressed()
        assertFalse(guest.isFinishing)
        guest.findViewById<View>(R.id.tvExit).performClick()
        assertTrue(guest.isFinishing)
    }
}
