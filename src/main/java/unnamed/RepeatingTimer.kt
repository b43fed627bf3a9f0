/*
 * Calls a listener repeatedly through the main-thread scheduler until stopped, with the first tick
 * one period after start.
 */
package unnamed

class RepeatingTimer(private val listener: TickListener) {

    private var periodMillis: Long = 1000
    private var running: Boolean = false
    private var task: Runnable? = null

    interface TickListener {
        fun onTick()
    }

    fun stop() {
        if (running) {
            running = false
            MainThreadScheduler.cancel(task)
        }
    }

    fun start() {
        if (!running) {
            running = true
            task = object : Runnable {
                // The task reposts itself after each tick and reads periodMillis then, so
                // setPeriodMillis changes the delay from the next repost on.
                override fun run() {
                    listener.onTick()
                    MainThreadScheduler.postDelayed(this, periodMillis)
                }
            }
            MainThreadScheduler.postDelayed(task, periodMillis)
        }
    }

    fun setPeriodMillis(period: Long) {
        periodMillis = period
    }

}
