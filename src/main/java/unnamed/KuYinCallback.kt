package unnamed

/** How the ringtone partner's subscription page ended. */
interface KuYinCallback {
    fun cancel()
    fun success()
    fun fail()
}
