/*
 * Checks that a FloatingDotAnimator stopped before the main loop runs any of its work leaves its
 * view GONE and never calls the point listener, even after five seconds of looper time.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The floating dot (FloatingDotAnimator): stopped right after it is started, it stays hidden and moves no more. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class FloatingDotAnimatorTest {
    @Test
    fun aDotStoppedBeforeItsFirstMoveStaysHiddenAndStill() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dot = FrameLayout(activity)
        activity.setContentView(dot)
        val points = ArrayList<FloatingDotAnimator.FloatPoint>()
        val animator = FloatingDotAnimator()
        animator.start(dot, object : FloatingDotAnimator.PointListener {
            override fun onPointChanged(point: FloatingDotAnimator.FloatPoint) {
                points.add(point)
            }
        })
        // Stopping comes before any main-loop turn, so nothing start posted has run yet.
        animator.stop()
        // Runs every main-loop task due within five simulated seconds, which would include any
        // moves left scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(View.GONE, dot.visibility)
        assertEquals(0, points.size)
    }
}
