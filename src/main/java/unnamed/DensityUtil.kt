package unnamed

import android.content.Context

/** dp to pixel conversions by the screen density of a context. */
object DensityUtil {
    @JvmStatic
    fun dp2px(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2pxRound(dp: Int, context: Context): Int = Math.round(dp * context.resources.displayMetrics.density)

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Float = dp * context.resources.displayMetrics.density
}
