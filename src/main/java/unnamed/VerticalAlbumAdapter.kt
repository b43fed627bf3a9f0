/*
 * An EditPreviewWidgetAdapter given the widget id and config, with no members of its own.
 */
package unnamed

class VerticalAlbumAdapter(widgetId: Int, config: WidgetConfigEntity) : EditPreviewWidgetAdapter(widgetId, config)
