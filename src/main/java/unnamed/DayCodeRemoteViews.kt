/*
 * Binds a widget layout that shows one day text. onRefresh colors three text views with
 * widgetBean.textColor and loads widgetBean.coverUrl into imgSet. It then makes imgSet open a
 * PendingIntent built from the fixed values 2 and 2. bindContent refreshes CalendarInfo and shows
 * its dayText.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayCodeRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun getWidgetHeight(): Int = dayInterval

    override fun createRemoteViews(): RemoteViews =
        RemoteViews(context.packageName, R.layout.layout_rv_code_226)

    override fun onRefresh() {
        setTextColorFromString(R.id.tv1, widgetBean.textColor)
        setTextColorFromString(R.id.tv2, widgetBean.textColor)
        setTextColorFromString(R.id.day, widgetBean.textColor)

        //背景图片
        loadImageIntoView(widgetBean.coverUrl, R.id.imgSet)

        // The click goes on the same view that received the cover image above.
        val pendingIntent = createPendingIntent(getDefaultImageRes(), getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getDefaultImageRes(): Int = 2

    override fun getWidgetWidth(): Int = 2

    override fun bindContent() {
        val calendarInfo = CalendarInfo
        calendarInfo.refresh()
        remoteViews.setTextViewText(R.id.day, calendarInfo.dayText)
    }
}
