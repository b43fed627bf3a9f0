/*
 * ContentRemoteViews fixed to 4 and hourInterval, showing the date but hiding the time and name.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class WeatherRemoteViews(context: Context, widgetBean: WidgetBean) :
    ContentRemoteViews(context, widgetBean, 4, BaseRemoteViews.hourInterval, showTime = false, showDate = true, showName = false)
