/*
 * Passes ContentRemoteViews the value 4 and the minute interval, with time and date shown and the
 * name hidden.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ShortcutRemoteViewsD(context: Context, widgetBean: WidgetBean) :
    ContentRemoteViews(context, widgetBean, 4, BaseRemoteViews.minuteInterval, showTime = true, showDate = true, showName = false)
