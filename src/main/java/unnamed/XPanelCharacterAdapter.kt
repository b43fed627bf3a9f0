/*
 * Passes the widget id and config straight through to EditPreviewWidgetAdapter, unchanged.
 */
package unnamed

class XPanelCharacterAdapter(widgetId: Int, config: WidgetConfigEntity) : EditPreviewWidgetAdapter(widgetId, config)
