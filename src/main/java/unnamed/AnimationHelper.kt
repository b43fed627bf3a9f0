package unnamed

import android.view.View

/** Small view animations. */
object AnimationHelper {
    /** Shows the view, fading it in from transparent over [durationMs]. */
    fun fadeIn(animView: View, durationMs: Long) {
        animView.alpha = 0f
        animView.visibility = View.VISIBLE
        animView.animate().alpha(1f).setDuration(durationMs).start()
    }
}
