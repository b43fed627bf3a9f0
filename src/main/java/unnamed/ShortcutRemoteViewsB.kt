/*
 * Fills a 4-wide RemoteViews layout with the current year, month.day and hour:minute:second from
 * CalendarInfo. It colors all seven weekday labels and then recolors the current day. onRefresh
 * then attaches a click intent built from the default image value and the width to the imgSet
 * view.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews

import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ShortcutRemoteViewsB(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {


    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongdae_42_1)
    }

    override fun bindContent() {
        CalendarInfo.apply {
            // Called first so that every field read below comes from the same refreshed snapshot.
            refresh()
            remoteViews.setTextViewText(R.id.years, year)
            // Joins the two fields with a dot, so month 3 and day 14 give "3.14".
            remoteViews.setTextViewText(R.id.month, "$month.$day")
            remoteViews.setTextViewText(R.id.hms,"$hour:$minute:$second")

            // Every label gets the base color first, so the one recolored below is the only one
            // that differs.
            remoteViews.setTextColor(R.id.monday, Color.parseColor(KeyedTextHelper.resolveText("")))
            remoteViews.setTextColor(R.id.tuesday, Color.parseColor(KeyedTextHelper.resolveText("")))
            remoteViews.setTextColor(R.id.wednesday, Color.parseColor(KeyedTextHelper.resolveText("")))
            remoteViews.setTextColor(R.id.thursday, Color.parseColor(KeyedTextHelper.resolveText("")))
            remoteViews.setTextColor(R.id.friday, Color.parseColor(KeyedTextHelper.resolveText("")))
            remoteViews.setTextColor(R.id.saturday, Color.parseColor(KeyedTextHelper.resolveText("")))
            remoteViews.setTextColor(R.id.sunday, Color.parseColor(KeyedTextHelper.resolveText("")))
            // 当前星期几单独设置颜色
            when (weekDay) {
                // The mapping runs 1 for Sunday through 7 for Saturday; a weekDay outside 1..7
                // leaves all seven labels in the base color.
                1 -> remoteViews.setTextColor(R.id.sunday, Color.parseColor(KeyedTextHelper.resolveText("")))
                2 -> remoteViews.setTextColor(R.id.monday, Color.parseColor(KeyedTextHelper.resolveText("")))
                3 -> remoteViews.setTextColor(R.id.tuesday, Color.parseColor(KeyedTextHelper.resolveText("")))
                4 -> remoteViews.setTextColor(R.id.wednesday, Color.parseColor(KeyedTextHelper.resolveText("")))
                5 -> remoteViews.setTextColor(R.id.thursday, Color.parseColor(KeyedTextHelper.resolveText("")))
                6 -> remoteViews.setTextColor(R.id.friday, Color.parseColor(KeyedTextHelper.resolveText("")))
                7 -> remoteViews.setTextColor(R.id.saturday, Color.parseColor(KeyedTextHelper.resolveText("")))
            }


        }
    }

    override fun onRefresh() {
        // The intent is built from getDefaultImageRes and getWidgetWidth, here 2 and 4.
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
        return minuteInterval
    }

    override fun getWidgetWidth(): Int {
        return 4
    }
}
