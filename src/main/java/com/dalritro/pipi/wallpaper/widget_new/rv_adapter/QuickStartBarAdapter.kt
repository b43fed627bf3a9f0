/*
 * Passes the widget id and config straight to EditPreviewWidgetAdapter and adds no behavior of its
 * own.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import unnamed.EditPreviewWidgetAdapter
import unnamed.WidgetConfigEntity

class QuickStartBarAdapter(widgetId: Int, config: WidgetConfigEntity) : EditPreviewWidgetAdapter(widgetId, config)
