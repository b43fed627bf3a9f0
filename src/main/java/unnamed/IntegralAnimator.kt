package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.mission.integral.MoveIntegralDialog
import com.lxj.xpopup.XPopup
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

    private const val KEY_SHOWN_DAY = "integral_dialog_day"
    private const val KEY_EXCHANGED = "integral_exchanged"

    /** the points dialog is offered once a day, until its exchange was taken */
    fun canShow(): Boolean = !SPUtils.getInstance().getBoolean(KEY_EXCHANGED, false) &&
        SPUtils.getInstance().getLong(KEY_SHOWN_DAY, -1L) != today()

    /** shows the points dialog over [activity] */
    fun play(activity: Activity) {
        SPUtils.getInstance().put(KEY_SHOWN_DAY, today())
        XPopup.Builder(activity).asCustom(MoveIntegralDialog(activity)).show()
    }

    /** the dialog's exchange was taken: it is not offered again */
    @Suppress("UNUSED_PARAMETER")
    fun playExchange(context: Context) {
        SPUtils.getInstance().put(KEY_EXCHANGED, true)
    }

    private fun today(): Long = System.currentTimeMillis() / 86_400_000L
}
