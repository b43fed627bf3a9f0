/*
 * Widget views for a note: the name is shown, and the time and date are hidden.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

class NoteRemoteViews(context: Context, widgetBean: WidgetBean) :
    ContentRemoteViews(context, widgetBean, 4, 0, showTime = false, showDate = false, showName = true)
