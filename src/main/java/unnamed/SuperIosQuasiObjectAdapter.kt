/*
 * Draws iOSQuasiObjectDetailView through SuperDetailViewAdapter, which builds a fresh view on each
 * update.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSQuasiObjectDetailView

class SuperIosQuasiObjectAdapter(widgetId: Int, config: WidgetConfigEntity) :
    SuperDetailViewAdapter(widgetId, config, { iOSQuasiObjectDetailView(it) })
