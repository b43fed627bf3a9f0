/*
 * Subclasses fix the column count, the refresh interval and which of the three texts appear.
 * bindContent refreshes CalendarInfo before reading it, so the texts show the current time.
 * onRefresh colours all three text views whether shown or not, loads the cover and sets the click
 * intent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.telvalio.tcbz.R

/**
 * 经典小组件的各款式（时钟、日历、相片、便签、天气、风格款）：封面图铺底，
 * 上面按款式显示时间、日期或小组件名称，文字用小组件配置的颜色，点击进入我的小组件
 */
abstract class ContentRemoteViews(
    context: Context,
    widgetBean: WidgetBean,
    private val columns: Int,
    private val refreshInterval: Int,
    private val showTime: Boolean,
    private val showDate: Boolean,
    private val showName: Boolean
) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, R.layout.wrt_rv_content)

    override fun bindContent() {
        CalendarInfo.refresh()
        // Zero-padded: hour 9 and minute 5 give "09:05".
        if (showTime) remoteViews.setTextViewText(R.id.tvTime, String.format("%02d:%02d", CalendarInfo.hour, CalendarInfo.minute))
        // Not padded: month 3 and day 7 give "3.7", followed by the week text.
        if (showDate) remoteViews.setTextViewText(R.id.tvDate, "${CalendarInfo.month}.${CalendarInfo.day} ${CalendarInfo.weekText}")
        if (showName) remoteViews.setTextViewText(R.id.tvText, widgetBean.name.orEmpty())
    }

    override fun onRefresh() {
        setTextColorFromString(R.id.tvTime, widgetBean.textColor)
        setTextColorFromString(R.id.tvDate, widgetBean.textColor)
        setTextColorFromString(R.id.tvText, widgetBean.textColor)
        loadImageIntoView(widgetBean.coverUrl, R.id.imgSet)
        // The click intent is built from getDefaultImageRes() and the column count.
        remoteViews.setOnClickPendingIntent(R.id.imgSet, createPendingIntent(getDefaultImageRes(), getWidgetWidth()))
    }

    override fun getDefaultImageRes(): Int = 2

    override fun getWidgetWidth(): Int = columns

    override fun getWidgetHeight(): Int = refreshInterval
}
