/*
 * Passes ContentRemoteViews 2, and 0 where the others pass an interval, showing only the name.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

class SmallNoteRemoteViews(context: Context, widgetBean: WidgetBean) :
    ContentRemoteViews(context, widgetBean, 2, 0, showTime = false, showDate = false, showName = true)
