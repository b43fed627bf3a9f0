/*
 * Binds a date and time widget layout. bindContent refreshes CalendarInfo and writes four texts
 * into their views: the year, month.day, hour:minute:second and the weekday text. onRefresh makes
 * imgSet open a PendingIntent built from this class's fixed values 2 and 4.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DateTimeRemoteViews2(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun getWidgetHeight(): Int = minuteInterval

    override fun createRemoteViews(): RemoteViews =
        RemoteViews(context.packageName, R.layout.layout_widget_katongtiantianquan_42_1)

    override fun onRefresh() {
        val pendingIntent = createPendingIntent(getDefaultImageRes(), getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getDefaultImageRes(): Int = 2

    override fun getWidgetWidth(): Int = 4

    override fun bindContent() {
        val calendarInfo = CalendarInfo
        // Refresh runs before any field is read, so all four texts come from values updated by
        // this call.
        calendarInfo.refresh()
        remoteViews.setTextViewText(R.id.years, calendarInfo.year)
        // Parts are joined as they are, with no padding, so month 3 and day 7 show as "3.7"; the
        // time line below is joined the same way.
        remoteViews.setTextViewText(R.id.month, calendarInfo.month.toString() + "." + calendarInfo.dayOfMonth)
        remoteViews.setTextViewText(R.id.hms, calendarInfo.hour.toString() + ":" + calendarInfo.minute + ":" + calendarInfo.second)
        remoteViews.setTextViewText(R.id.week, calendarInfo.weekText)
    }
}
