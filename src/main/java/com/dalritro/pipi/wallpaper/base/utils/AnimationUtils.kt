/*
 * Shows or hides a view with an alpha fade.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.view.View

/** Fades a view out of (or into) sight. */
object AnimationUtils {

    enum class AnimationState { STATE_VISIBLE, STATE_HIDDEN }

    fun animateState(view: View, state: AnimationState, duration: Long) {
        // Cancelling keeps an earlier hide's end action from setting a freshly shown view GONE.
        view.animate().cancel()
        if (state == AnimationState.STATE_VISIBLE) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(duration).start()
        } else {
            // The view becomes GONE only after the fade completes.
            view.animate().alpha(0f).setDuration(duration)
                .withEndAction { view.visibility = View.GONE }.start()
        }
    }
}
