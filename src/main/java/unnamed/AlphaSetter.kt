package unnamed

import android.view.View

/** Sets a widget background's opacity from the edit panel's percentage (100 = opaque). */
object AlphaSetter {

    fun applyAlpha(view: View, alpha: Int) {
        view.alpha = alpha.coerceIn(0, 100) / 100f
    }

    fun setAlpha(view: View, alpha: Int) = applyAlpha(view, alpha)
}
