package unnamed

/** Result of a login or VIP step: success with its value, or failure. */
interface CommonCallback {
    fun onSuccess(result: Any?)
    fun onFailed()
}
