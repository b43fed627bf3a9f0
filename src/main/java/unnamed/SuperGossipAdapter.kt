/*
 * Draws GossipDetailView through SuperDetailViewAdapter, a new view on every update.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.custom.detail.GossipDetailView

class SuperGossipAdapter(widgetId: Int, config: WidgetConfigEntity) :
    SuperDetailViewAdapter(widgetId, config, { GossipDetailView(it) })
