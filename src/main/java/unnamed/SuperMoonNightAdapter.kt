/*
 * Draws SimpleMoonNightDetailView through SuperDetailViewAdapter, which builds a fresh view each
 * update.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.custom.detail.SimpleMoonNightDetailView

class SuperMoonNightAdapter(widgetId: Int, config: WidgetConfigEntity) :
    SuperDetailViewAdapter(widgetId, config, { SimpleMoonNightDetailView(it) })
