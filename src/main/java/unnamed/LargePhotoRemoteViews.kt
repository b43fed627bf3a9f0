package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

class LargePhotoRemoteViews(context: Context, widgetBean: WidgetBean) :
    ContentRemoteViews(context, widgetBean, 4, 0, showTime = false, showDate = false, showName = false)
