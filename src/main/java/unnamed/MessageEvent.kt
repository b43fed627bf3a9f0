package unnamed

/** An app-wide event on the EventBus: what it is about (for a widget, its app widget id) and a message. */
class MessageEvent(val what: Int, val msg: String?) {
    val widgetId: Int get() = what
}
