package unnamed

/** Posted when the launcher has pinned a widget that the app asked for (PinAppWidgetReceiver). */
class WidgetPinEvent(val widgetId: Int, val configId: Int)
