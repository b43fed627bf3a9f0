package unnamed

/** Remote configuration values by type, and the listener told of configuration errors. */
object ConfigResolver {
    private val values = HashMap<Int, String>()
    private var errorListener: ErrorListener? = null

    @JvmStatic
    fun setErrorListener(listener: ErrorListener?) {
        errorListener = listener
    }

    @JvmStatic
    fun getConfigValue(type: Int): String? = values[type]
}
