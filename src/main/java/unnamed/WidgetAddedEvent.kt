package unnamed

/** Posted when a super widget has been put on the home-screen widget with this id. */
class WidgetAddedEvent(val widgetId: Int)
