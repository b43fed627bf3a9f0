package unnamed

import android.os.Handler
import android.os.Looper

/** Runs tasks on the main thread after a delay (the widgets' repeating timers), and cancels them. */
object MainThreadScheduler {
    private val handler = Handler(Looper.getMainLooper())

    fun postDelayed(task: Runnable?, delayMillis: Long) {
        task ?: return
        handler.postDelayed(task, delayMillis)
    }

    fun cancel(task: Runnable?) {
        task ?: return
        handler.removeCallbacks(task)
    }
}
