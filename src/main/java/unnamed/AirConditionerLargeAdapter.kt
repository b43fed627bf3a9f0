/*
 * Passes its widget id and config to EditPreviewWidgetAdapter, adding nothing.
 */
package unnamed

class AirConditionerLargeAdapter(widgetId: Int, config: WidgetConfigEntity) : EditPreviewWidgetAdapter(widgetId, config)
