/*
 * Passes ContentRemoteViews the value 2 and the minute interval, showing only the time, with date
 * and name hidden.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class SmallClockRemoteViews(context: Context, widgetBean: WidgetBean) :
    ContentRemoteViews(context, widgetBean, 2, BaseRemoteViews.minuteInterval, showTime = true, showDate = false, showName = false)
