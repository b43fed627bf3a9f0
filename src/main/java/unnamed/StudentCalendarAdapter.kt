/*
 * Adds nothing of its own: the widget id and config go straight to EditPreviewWidgetAdapter.
 */
package unnamed

class StudentCalendarAdapter(widgetId: Int, config: WidgetConfigEntity) : EditPreviewWidgetAdapter(widgetId, config)
