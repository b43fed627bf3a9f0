package unnamed

/** What the privacy agreement (AppSettings.showDialog) reports: declined (code 2), accepted (dismiss, then finish). */
interface NavigationListener {
    fun onResult(code: Int)

    fun onDismiss() {}

    fun onFinish() {}
}
