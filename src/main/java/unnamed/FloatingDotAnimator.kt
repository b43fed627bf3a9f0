/*
 * Drives a view around a fixed loop of six screen positions given as fractions of the screen size,
 * repeating until stopped. start shows the view after 500 ms and begins the cycle. Each step moves
 * the view and posts a message to a main-looper handler. That handler reports the step's point to
 * the listener and schedules the next step after duration, so steps run every 500 ms.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils

class FloatingDotAnimator {

    /**
     * relativeX and relativeY are fractions of screen width and height; radius and speed are not
     * used here and only reach the listener.
     */
    data class FloatPoint(
        val touch: Boolean,
        val relativeX: Float,
        val relativeY: Float,
        val radius: Float = 0.28f,
        val speed: Int = 11
    )

    interface PointListener {
        fun onPointChanged(point: FloatPoint)
    }

    private val points = arrayListOf(
        FloatPoint(touch = true, relativeX = 0.3f, relativeY = 0.33f, radius = 0.2f, speed = 15),
        FloatPoint(touch = false, relativeX = 0.3f, relativeY = 0.33f),
        FloatPoint(touch = true, relativeX = 0.7f, relativeY = 0.5f, radius = 0.2f, speed = 15),
        FloatPoint(touch = false, relativeX = 0.7f, relativeY = 0.5f),
        FloatPoint(touch = true, relativeX = 0.3f, relativeY = 0.67f, radius = 0.2f, speed = 15),
        FloatPoint(touch = false, relativeX = 0.3f, relativeY = 0.67f)
    )

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val point = msg.obj as FloatPoint
            listener?.onPointChanged(point)
            moveAfter(duration)
        }
    }

    private var target: ViewGroup? = null
    private var listener: PointListener? = null

    private var duration = 500L

    /**
     * index only grows and is not reset by stop, so a later start resumes from the next point;
     * modulo keeps it inside points.
     */
    private var index = 0

    /**
     * Clearing with a null token drops every pending step, animation post and listener message on
     * this handler, which ends the loop.
     */
    fun stop() {
        handler.removeCallbacksAndMessages(null)

        target?.visibility = View.GONE
    }

    private fun computeY(point: FloatPoint): Float {
        return ScreenUtils.getScreenHeight().toFloat() * point.relativeY
    }

    /**
     * For example, a 1080-pixel-wide screen with relativeX 0.3 gives 324.
     */
    private fun computeX(point: FloatPoint): Float {
        return ScreenUtils.getScreenWidth().toFloat() * point.relativeX
    }

    private fun animateTo(target: ViewGroup, point: FloatPoint) {
        target.animate()
            .translationX(computeX(point))
            .translationY(computeY(point))
            .setDuration(duration)
            .start()
    }

    /**
     * For example, at index 5 the current point is points[5] and the next wraps to points[0], so
     * the view animates back to the first position.
     */
    private fun moveToNext(delay:Long) {
        val pointi = index % points.size
        val pointj = points[pointi]
        index++
        val pointik = index % points.size
        val pointj1 = points[pointik]
        target?.also { target ->
            // Touch points jump directly; the others animate towards the next point
            if (pointj.touch) {
                target.x = computeX(pointj)
                target.y = computeY(pointj)
            } else {
                handler.postDelayed({
                    animateTo(target, pointj1)
                }, delay)
            }
        }
        // The message carries the current point, not the next one, so the listener sees the point
        // this step started from.
        val message = handler.obtainMessage(8 * 512, pointj)
        handler.sendMessageDelayed(message, delay)
    }

    private fun showAndMove(target: ViewGroup) {
        target.visibility = View.VISIBLE

        moveToNext(0)
    }

    private fun moveAfter(delay: Long) {
        moveToNext(delay)
    }

    fun start(target: ViewGroup, listener: PointListener) {
        this.target = target
        this.listener = listener

        handler.postDelayed({
            showAndMove(target)
        }, 500L)
    }

}
