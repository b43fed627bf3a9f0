/*
 * Adds nothing to EditPreviewWidgetAdapter; widget id and config pass straight through.
 */
package unnamed

class CoolXPanelAdapter(widgetId: Int, config: WidgetConfigEntity) : EditPreviewWidgetAdapter(widgetId, config)
