package unnamed

/** Calls from the customer "desk" web page: open the VIP page, send the app's info. */
interface JsCallback {
    fun onVipClick()
    fun onAppInfoClick()
}
