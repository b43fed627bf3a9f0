/*
 * Passes ContentRemoteViews the value 2 and the day interval, showing the date only, without time
 * or name.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class StyleRemoteViewsA(context: Context, widgetBean: WidgetBean) :
    ContentRemoteViews(context, widgetBean, 2, BaseRemoteViews.dayInterval, showTime = false, showDate = true, showName = false)
