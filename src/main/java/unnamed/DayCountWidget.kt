/*
 * Renders a home-screen widget showing a day count by drawing an ordinary inflated layout into a
 * bitmap sized for the widget, then pushing that bitmap and a tap action through RemoteViews.
 * performUpdate stores the Context and redraws. Later redraws come from onDeviceStatusChangeMsg,
 * an EventBus handler run on the main thread. It reuses the stored Context and does nothing until
 * performUpdate has run once.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews
import android.widget.TextView
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DayCountWidget(widgetId: Int, config: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, config) {
    /**
     * Set only by performUpdate; updateWidget returns early while it is still null.
     */
    private var context: Context? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(changeList: ChangeList) {
        // Redraws once per matching item, so a list holding two matching entries triggers two full
        // redraws.
        for (item in changeList.items) {
            when (item) {
                KeyedTextHelper.resolveText(""),
                 -> updateWidget()
            }
        }
    }

    override fun performUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo, config: WidgetConfigEntity,
    ) {
        this.context = context
        updateWidget()
    }

    private fun updateWidget() {
        val context = this.context?: return
        // Inflated without a parent and never attached to a window; it exists only to be
        // rasterised into the background bitmap below.
        val widgetView =
            LayoutInflater.from(context).inflate(R.layout.view_super_widget_colorful_46_1, null)
        widgetView.findViewById<TextView>(R.id.tvLeftDay).text =
            MyAppWidgetHelper.getRemainingLunarDays().toString()

        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_colorful_46_1)
        val widget = WidgetUtils
        // size[0] and size[1] become the bitmap's width and height, so the layout is drawn at the
        // size reported for this widget.
        val size = widget.getWidgetSizeFor(context, widgetInfo)
        remoteViews.setImageViewBitmap(
            R.id.ivBg,
            widget.createBitmapFromView(widgetView, size[0], size[1])
        )

        // Request code widgetId + 1000 keeps each widget's intent distinct, e.g. widget 7 uses
        // 1007; with FLAG_UPDATE_CURRENT a repeat update reuses that PendingIntent and refreshes
        // its extras.
        val pendingIntent = PendingIntent.getActivity(
            context, widgetId + 1000,
            widget.createWidgetSetupIntent(),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)

        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }
}
