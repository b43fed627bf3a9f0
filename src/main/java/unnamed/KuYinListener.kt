package unnamed

/** Calls from the ringtone partner's web page through its JS bridge. */
interface KuYinListener {
    fun close()
    fun onSubscribeResult(json: String)
}
