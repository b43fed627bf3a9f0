/*
 * Draws CaihuiDetailView through SuperDetailViewAdapter, a new view on every update.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.custom.detail.CaihuiDetailView

class SuperCaihuiAdapter(widgetId: Int, config: WidgetConfigEntity) :
    SuperDetailViewAdapter(widgetId, config, { CaihuiDetailView(it) })
