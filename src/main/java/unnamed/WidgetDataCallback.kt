package unnamed

/** The user's saved widget configs, as WidgetActionHelper loads them for "my widgets". */
interface WidgetDataCallback {
    fun showWidgets(data: ArrayList<WidgetConfigEntity>) {}

    fun onDataLoaded(data: ArrayList<WidgetConfigEntity>) = showWidgets(data)
}
