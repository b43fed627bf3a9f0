/*
 * Draws TaikongrenDetailView through SuperDetailViewAdapter, which builds a fresh view each
 * update.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.custom.detail.TaikongrenDetailView

class SuperAstronautAdapter(widgetId: Int, config: WidgetConfigEntity) :
    SuperDetailViewAdapter(widgetId, config, { TaikongrenDetailView(it) })
