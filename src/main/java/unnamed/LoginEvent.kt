package unnamed

/** Posted on EventBus when the user logs in (with the account settings) or out. */
class LoginEvent(val settings: Settings2? = null, val isLogin: Boolean) {
    // the same two values under the names other pages read
    val isSuccess: Boolean get() = isLogin
    val data: Settings2? get() = settings
}
