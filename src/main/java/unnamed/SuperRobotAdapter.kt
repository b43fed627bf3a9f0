/*
 * Draws RobotWidgetDetailView through SuperDetailViewAdapter, which builds a fresh view each
 * update.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.custom.detail.RobotWidgetDetailView

class SuperRobotAdapter(widgetId: Int, config: WidgetConfigEntity) :
    SuperDetailViewAdapter(widgetId, config, { RobotWidgetDetailView(it) })
