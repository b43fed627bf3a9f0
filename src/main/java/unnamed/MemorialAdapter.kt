/*
 * Adds nothing to EditPreviewWidgetAdapter: the widget id and config pass straight to it.
 */
package unnamed

class MemorialAdapter(widgetId: Int, config: WidgetConfigEntity) : EditPreviewWidgetAdapter(widgetId, config)
