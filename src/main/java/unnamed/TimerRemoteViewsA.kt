/*
 * Shows a single day value from CalendarInfo in a 2-wide layout. bindContent writes the text.
 * onRefresh applies widgetBean's text color to three labels, loads the cover image into imgSet and
 * attaches its click intent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews

import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

// 日 2210
class TimerRemoteViewsA(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_2210)
    }

    override fun bindContent() {
        CalendarInfo.apply {
            // Refreshes before dayText is read, so the label shows the current day.
            refresh()
            remoteViews.setTextViewText(R.id.day, dayText)
        }
    }

    override fun onRefresh() {
        setTextColorFromString(R.id.day, widgetBean.textColor);
        setTextColorFromString(R.id.tv1, widgetBean.textColor);
        setTextColorFromString(R.id.tv2, widgetBean.textColor);
        loadImageIntoView(widgetBean.coverUrl, R.id.imgSet);
        // Built from getDefaultImageRes and getWidgetWidth, both 2 in this class.
        val pendingIntent = createPendingIntent(getDefaultImageRes(), getWidgetWidth())
        remoteViews.setOnClickPendingIntent(
            R.id.imgSet,
            pendingIntent
        )
    }

    override fun getDefaultImageRes(): Int {
        return 2;
    }

    override fun getWidgetHeight(): Int {
        return dayInterval
    }

    override fun getWidgetWidth(): Int {
        return 2
    }
}
