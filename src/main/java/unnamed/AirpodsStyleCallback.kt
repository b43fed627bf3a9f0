package unnamed

/** The earphone pop-up styles, as WidgetActionHelper loads them; onResult is the unlock passed. */
interface AirpodsStyleCallback {
    fun showPermissionDialog(type: Int) {}
    fun onRetry(operationType: Int) {}
    fun onWidgetsLoaded(widgets: ArrayList<AirpodsWidgetItem>) {}

    fun onAirpodsLoaded(widgets: ArrayList<AirpodsWidgetItem>) = onWidgetsLoaded(widgets)
    fun onResult(code: Int) = showPermissionDialog(code)
}
