/*
 * Passes the widget id and config entity unchanged to EditPreviewWidgetAdapter and adds nothing.
 */
package unnamed

class BasicWidgetAdapter(widgetId: Int, config: WidgetConfigEntity) : EditPreviewWidgetAdapter(widgetId, config)
