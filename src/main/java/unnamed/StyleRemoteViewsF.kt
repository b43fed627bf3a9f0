/*
 * Same as StyleRemoteViewsE: ContentRemoteViews gets 4 and the day interval, and shows the date
 * only.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class StyleRemoteViewsF(context: Context, widgetBean: WidgetBean) :
    ContentRemoteViews(context, widgetBean, 4, BaseRemoteViews.dayInterval, showTime = false, showDate = true, showName = false)
