/*
 * Shows two readings from DeviceStatusHelper as percentage text and progress bars in a widget
 * layout. bindContent and onRefresh write into the inherited remoteViews built from
 * createRemoteViews. bindContent computes both bar values, and onRefresh attaches the click action
 * to imgSet.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 视图：电量与内存
 */
class BatteryWidgetViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongtiankongren_22_1)
    }


    override fun bindContent() {
        Tag.shared.logWithTag(
                KeyedTextHelper.resolveText("")  + DeviceStatusHelper.getBatteryLevel(context) +
                    KeyedTextHelper.resolveText("") + DeviceStatusHelper.getBatteryPercent())
        // Offsets the bar so that a low level still shows some fill. For example, level 50 gives
        // 0.3 + 0.35 = 0.65, then 65, and level 0 gives 30. toInt truncates.
        val batteryProgress = (0.3 + 0.7 * DeviceStatusHelper.getBatteryLevel(context) / 100).times(100).toInt()
        // Uses a 0.4 offset. For example, 50 gives 0.4 + 0.35 = 0.75, then 75.
        val memoryProgress = (0.4 + 0.7 * DeviceStatusHelper.getBatteryPercent() / 100).times(100).toInt()
        remoteViews.setTextViewText(
            R.id.widgetElectricityTextView,
            "${DeviceStatusHelper.getBatteryLevel(context)}%"
        )
        // The max is 100 and the bar is not indeterminate, so the fill fraction is batteryProgress
        // / 100.
        remoteViews.setProgressBar(R.id.widgetElectricityProgressBar,100,batteryProgress,false)
        remoteViews.setTextViewText(
                R.id.widgetMemoryTextView,
                "${DeviceStatusHelper.getBatteryPercent()}%"
        )
        remoteViews.setProgressBar(R.id.widgetMemoryProgressBar,100,memoryProgress,false)
    }

    override fun onRefresh() {
        // Both arguments are the constant 2 overridden below.
        val intent = createPendingIntent(getDefaultImageRes(), getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)
    }

    override fun getWidgetHeight(): Int {
        // Scales with the inherited minuteInterval. For example, 3 gives 3 * 5 * 2 = 30.
        return minuteInterval * 5 * 2
    }

    override fun getWidgetWidth(): Int {
        return 2
    }

    override fun getDefaultImageRes(): Int {
        return 2;
    }
}
