/*
 * An EditPreviewWidgetAdapter that adds nothing of its own and passes widgetId and config straight
 * to its parent.
 */
package unnamed

class FatSharkAdapter(widgetId: Int, config: WidgetConfigEntity) : EditPreviewWidgetAdapter(widgetId, config)
