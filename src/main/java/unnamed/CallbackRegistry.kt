package unnamed

/** Where the app tells the SDK, in debug channels, whether it is initialised and consent is given. */
object CallbackRegistry {
    interface Callback {
        fun isInitialized(): Boolean

        fun isPrivacyAccepted(): Boolean
    }

    private var callback: Callback? = null

    @JvmStatic
    fun setCallback(cb: Callback?) {
        callback = cb
    }

    @JvmStatic
    fun isInitialized(): Boolean = callback?.isInitialized() ?: false

    @JvmStatic
    fun isPrivacyAccepted(): Boolean = callback?.isPrivacyAccepted() ?: false
}
