/*
 * Shows the remaining lunar day count on a widget. It inflates an ordinary view, sets the count,
 * draws it into a bitmap sized to the widget and places that bitmap in ivBg. performUpdate stores
 * the context and redraws. An EventBus handler on the main thread also redraws when a change
 * message holds the matching item, but does nothing until performUpdate has supplied a context.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 倒数日小组件实现
 */
class WeiniwuDayWidgetProvider(id: Int, config: WidgetConfigEntity) :
    BaseWidgetProvider(id, config) {
    /**
     * Stays null until performUpdate runs, and refreshDayCount returns early while it is null.
     */
    private var context: Context? = null;

    private fun refreshDayCount() {
        val ctx = context ?: return
        val view = LayoutInflater.from(ctx).inflate(R.layout.view_super_widget_weiniwu_46_1, null)
        view.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getRemainingLunarDays().toString()
        val views = createRemoteViews(ctx, R.layout.layout_super_widget_weiniwu_46_1)
        val utils = WidgetUtils
        // Index 0 is passed as the bitmap width and index 1 as the height.
        val size = utils.getWidgetSizeFor(ctx, widgetInfo)
        val bitmap = utils.createBitmapFromView(view, size[0], size[1])
        views.setImageViewBitmap(R.id.ivBg, bitmap)

        val intent = utils.createWidgetSetupIntent()
        val pendingIntent = PendingIntent.getActivity(ctx, widgetId + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        // Uses the same widgetId + 1000 request code scheme so each widget keeps its own tap
        // intent.
        views.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        val manager = AppWidgetManager.getInstance(ctx)
        // Pushes the views straight through AppWidgetManager for this widgetId.
        manager.updateAppWidget(widgetId, views)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: ChangeList) {
        // Each matching item triggers a redraw, so duplicate matching entries redraw more than
        // once.
        msg.items.forEach {
            if (it == KeyedTextHelper.resolveText("")) {
                refreshDayCount()
            }
        }
    }

    override fun performUpdate(
        context: Context,
        manager: AppWidgetManager,
        info: WidgetInfo,
        config: WidgetConfigEntity
    ) {
        // Must come before refreshDayCount, which reads this field.
        this.context = context
        refreshDayCount()
    }
}
