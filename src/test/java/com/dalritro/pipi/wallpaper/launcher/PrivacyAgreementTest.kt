package com.dalritro.pipi.wallpaper.launcher

import android.app.Activity
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.AgreeDialog
import unnamed.NavigationListener
import org.json.JSONObject
import unnamed.AppSettings
import unnamed.EventSink
import unnamed.EventTracker

/** The privacy agreement the launcher asks for (SdkManager.showDialog hands it to AppSettings): accepted once, declined, asked again. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class) // MainApplication is not in the build yet
class PrivacyAgreementTest {
    private val calls = mutableListOf<String>()
    private val listener = object : NavigationListener {
        override fun onResult(code: Int) { calls += "result $code" }
        override fun onDismiss() { calls += "dismiss" }
    }

    /** SPUtils keeps its stores across tests: start each test with no answer given. */
    @Before
    fun noAnswerYet() {
        SPUtils.getInstance("privacy_agreement").clear()
    }

    /** The dialog's taps are tracked; hand them to a sink here so that no other test receives them. */
    @After
    fun drainTrackedEvents() {
        EventTracker.sink = object : EventSink {
            override fun addEvent(name: String, payload: JSONObject) {}
            override fun clearPending() {}
            override fun flush() {}
        }
        EventTracker.sink = null
    }

    private fun show(activity: Activity): AgreeDialog? {
        AppSettings.instance.showDialog(activity, listener)
        return ShadowDialog.getLatestDialog() as AgreeDialog?
    }

    @Test
    fun acceptedOnceThenNotAskedAgain() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = show(activity)!!
        dialog.findViewById<TextView>(R.id.tvRight).performClick()
        assertEquals(listOf("dismiss"), calls)
        assertFalse(dialog.isShowing)

        ShadowDialog.reset()
        assertNull(show(activity))
        assertEquals(listOf("dismiss", "dismiss"), calls)
    }

    @Test
    fun declinedGivesCode2AndIsAskedAgain() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        show(activity)!!.findViewById<TextView>(R.id.tvLeft).performClick()
        assertEquals(listOf("result 2"), calls)

        ShadowDialog.reset()
        assertTrue(show(activity)!!.isShowing)
    }
}
