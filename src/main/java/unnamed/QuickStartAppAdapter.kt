/*
 * Adds nothing to EditPreviewWidgetAdapter; the widget id and config pass straight through.
 */
package unnamed

class QuickStartAppAdapter(widgetId: Int, config: WidgetConfigEntity) : EditPreviewWidgetAdapter(widgetId, config)
