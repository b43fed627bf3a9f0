/*
 * Draws QuasiObjectDetailView through SuperDetailViewAdapter, which builds a fresh view each
 * update.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.custom.detail.QuasiObjectDetailView

class SuperQuasiObjectAdapter(widgetId: Int, config: WidgetConfigEntity) :
    SuperDetailViewAdapter(widgetId, config, { QuasiObjectDetailView(it) })
