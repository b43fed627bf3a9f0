package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import java.util.WeakHashMap

/** Moves the points entry of the detail pages up and down to draw the eye. */
object IntegralAnimator {
    val instance: IntegralAnimator get() = this
    private val running = WeakHashMap<View, ObjectAnimator>()

    fun animate(view: View?) {
        view ?: return
        if (running[view]?.isRunning == true) return
        running[view] = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -12f * view.resources.displayMetrics.density, 0f).apply {
            duration = 1200
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }
}
