package unnamed

/** Told of a remote-config error (ConfigResolver). */
interface ErrorListener {
    fun onError(code: Int, message: String?)
}
