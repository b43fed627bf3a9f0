package com.dalritro.pipi.wallpaper.launcher

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.LocalServerHost
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.dropSpUtilsStores
import com.dalritro.pipi.wallpaper.idleMainUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import unnamed.EventTracker
import java.io.File
import java.time.Duration

/**
 * The way in from the start on a 360x740 dp phone, drawn with native graphics and followed by touch: the agreement, its
 * "Disagree" to the guest list, a wallpaper's detail, its set button, the list's "get more" and the exit dialog. Each
 * control on the way must have a size, lie on the screen and take the touch at its centre; each screen is saved as a
 * PNG under target/walk/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = [35], qualifiers = "w360dp-h740dp-xhdpi")
class ScreenWalkTest {
    companion object {
        @ClassRule @JvmField val server = LocalServerHost()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val out = File("target/walk").apply { mkdirs() }

    /** The statistics thread dies on the hidden stat SQL (README): the taps' events wait in EventTracker instead. */
    @Before
    fun holdEvents() { EventTracker.sink = null }

    @After
    fun dropStores() = dropSpUtilsStores()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun name(view: View) = if (view.id > 0) view.resources.getResourceEntryName(view.id) else view.javaClass.simpleName

    private fun screenOf(view: View): Rect {
        val metrics = view.resources.displayMetrics
        return Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
    }

    /** The view's place on the screen. */
    private fun placeOf(view: View): Rect {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    /** Shown, not 0 px, and wholly on the screen. */
    private fun assertShown(view: View) {
        var v: View? = view
        while (v != null) { assertEquals("${name(view)} is hidden", View.VISIBLE, v.visibility); v = v.parent as? View }
        assertTrue("${name(view)} is 0 px", view.width > 0 && view.height > 0)
        assertTrue("${name(view)} at ${placeOf(view)} is off the screen", screenOf(view).contains(placeOf(view)))
    }

    /** The topmost shown view under the window point (x, y) that takes touches, as touch dispatch looks for one. */
    private fun touchTarget(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE) return null
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        if (x < at[0] || y < at[1] || x >= at[0] + view.width || y >= at[1] + view.height) return null
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) touchTarget(view.getChildAt(i), x, y)?.let { return it }
        return if (view.isClickable) view else null
    }

    /** Taps the centre of [view] as a finger would, after checking that it is shown and that nothing covers it. */
    private fun touch(view: View) {
        assertShown(view)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2; val y = at[1] + view.height / 2
        val target = touchTarget(view.rootView, x, y)
        assertTrue("${name(view)} is covered by ${target?.let(::name)}", target === view)
        val time = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0))
        idle()
    }

    /** Draws the window of [view] into target/walk/[label].png and answers the picture. */
    private fun shot(view: View, label: String): Bitmap {
        val root = view.rootView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "$label.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }

    private fun nextActivity(): Activity {
        idleMainUntil { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun agreementShown(): Boolean = ShadowDialog.getLatestDialog()?.isShowing == true

    @Test
    fun theWayInFromTheStartIsShownAndTouchable() {
        val launcher = Robolectric.buildActivity(MyLauncherActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        idle()
        assertShown(launcher.findViewById(R.id.progressLaunch))
        shot(launcher.window.decorView, "1-launcher")
        val agreement = ShadowDialog.getLatestDialog()
        assertShown(agreement.findViewById(R.id.tvContent))
        assertShown(agreement.findViewById(R.id.tvRight))
        shot(agreement.window!!.decorView, "2-agreement")
        touch(agreement.findViewById(R.id.tvLeft))

        val guest = nextActivity()
        val list = guest.findViewById<RecyclerView>(R.id.rcvList)
        idleMainUntil { (list.adapter?.itemCount ?: 0) > 1 && list.childCount > 0 }
        idle()
        val item = list.getChildAt(0)
        assertShown(item.findViewById(R.id.imgWallpaperListItem))
        assertShown(item.findViewById(R.id.tvWallpaperListName))
        shot(guest.window.decorView, "3-guest")
        touch(item)

        // the wallpaper's picture is on top of the (black) video surface, the set button over it; a tap on the picture hides the button
        val detail = nextActivity()
        val picture = detail.findViewById<ImageView>(R.id.ivDetail)
        idleMainUntil(passOverStops = true) { picture.drawable != null }
        idle()
        assertShown(picture)
        val place = placeOf(picture)
        assertNotEquals("the picture is covered", Color.BLACK, shot(detail.window.decorView, "4-detail").getPixel(place.centerX(), place.centerY()))
        val set = detail.findViewById<View>(R.id.tvSetWallpaper)
        touch(detail.findViewById(R.id.flRoot))
        assertEquals(View.GONE, set.visibility)
        touch(detail.findViewById(R.id.flRoot))
        touch(set)
        assertTrue("set asks for the agreement", agreementShown())
        ShadowDialog.getLatestDialog().dismiss()

        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        touch(guest.findViewById(R.id.tvGetMore))
        assertTrue("get more asks for the agreement", agreementShown())
        ShadowDialog.getLatestDialog().dismiss()

        guest.onBackPressed()
        idle()
        shot(guest.window.decorView, "5-exit")
        touch(guest.findViewById(R.id.imgClose))
        assertTrue(guest.findViewById<View>(R.id.tvExit) == null || !guest.findViewById<View>(R.id.tvExit).isAttachedToWindow)
        guest.onBackPressed()
        idle()
        touch(guest.findViewById(R.id.tvCancel))
        guest.onBackPressed()
        idle()
        touch(guest.findViewById(R.id.tvExit))
        assertTrue(guest.isFinishing)
    }
}
