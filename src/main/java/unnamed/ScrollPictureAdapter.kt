/*
 * Adds nothing to EditPreviewWidgetAdapter; the widget id and config pass straight through.
 */
package unnamed

class ScrollPictureAdapter(widgetId: Int, config: WidgetConfigEntity) : EditPreviewWidgetAdapter(widgetId, config)
