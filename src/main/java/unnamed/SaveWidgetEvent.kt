package unnamed

/** Posted when a widget config is saved on the widget detail screen: the screen's title and the style code. */
class SaveWidgetEvent(val sourceName: String, val sourceKey: String) {
    fun widgetId(): String = sourceName

    fun widgetType(): String = sourceKey
}
