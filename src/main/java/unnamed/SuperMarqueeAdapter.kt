/*
 * Draws MarqueeDetailView through SuperDetailViewAdapter, which builds a fresh view each update.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.custom.detail.MarqueeDetailView

class SuperMarqueeAdapter(widgetId: Int, config: WidgetConfigEntity) :
    SuperDetailViewAdapter(widgetId, config, { MarqueeDetailView(it) })
