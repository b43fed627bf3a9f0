/*
 * Passes SuperDetailViewAdapter a factory that makes a YangyangyangDetailView from its one
 * argument.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.custom.detail.YangyangyangDetailView

class SuperYangAdapter(widgetId: Int, config: WidgetConfigEntity) :
    SuperDetailViewAdapter(widgetId, config, { YangyangyangDetailView(it) })
