package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayCodeRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override val widgetHeight: Int
        get() = getDayInterval()

    override fun createRemoteViews(): RemoteViews =
        RemoteViews(context.packageName, R.layout.layout_rv_code_226)

    override fun onRefresh() {
        setTextColorFromString(R.id.tv1, widgetBean.textColor)
        setTextColorFromString(R.id.tv2, widgetBean.textColor)
        setTextColorFromString(R.id.day, widgetBean.textColor)

        //背景图片
        loadImageIntoView(widgetBean.coverUrl, R.id.imgSet)

        val pendingIntent = createPendingIntent(defaultImageRes, widgetWidth)
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override val defaultImageRes: Int
        get() = 2

    override val widgetWidth: Int
        get() = 2

    override fun bindContent() {
        val calendarInfo = CalendarInfo
        calendarInfo.refresh()
        remoteViews.setTextViewText(R.id.day, calendarInfo.dayText)
    }
}
