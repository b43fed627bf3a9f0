/*
 * Renders a remaining-days widget as a bitmap and redraws it on demand. performUpdate stores the
 * context and draws once; later, an EventBus ChangeList containing the matching key triggers
 * another draw with that stored context. Taps anywhere open the widget setup intent.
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
 * 剩余天数_46_1 小组件处理器
 */
class DaysLeftWidgetProvider(
    appWidgetId: Int,
    widgetInfo: WidgetConfigEntity
) : BaseWidgetProvider(appWidgetId, widgetInfo) {

    private var context: Context? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(changeList: ChangeList) {
        // Each matching item triggers a full redraw, so a key listed twice redraws twice; other
        // items are ignored.
        changeList.items.forEach {
            when (it) {
                StringDecoder.decode("") -> {
                    refreshView()
                }
            }
        }
    }

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        info: WidgetInfo,
        config: WidgetConfigEntity
    ) {
        this.context = context
        refreshView()
    }

    private fun refreshView() {
        val context = context ?: return
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_super_widget_mianchaodahai_46_1, null)

        // The text is the decoded prefix followed by the lunar day count, rebuilt on every
        // refresh.
        view.findViewById<TextView>(R.id.tvLeftDay).text =
            StringDecoder.decode("") + MyAppWidgetHelper.getRemainingLunarDays() + ""

        val desktopRemote = createRemoteViews(
            context,
            R.layout.layout_super_widget_mianchaodahai_46_1
        )

        // The first two entries of the computed size become the bitmap dimensions, so the picture
        // follows this widget's size rather than the layout's own.
        val sizes = WidgetUtils.getWidgetSizeFor(context, widgetInfo)
        desktopRemote.setImageViewBitmap(
            R.id.ivBg,
            WidgetUtils.createBitmapFromView(
                view,
                sizes[0],
                sizes[1]
            )
        )

        desktopRemote.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context,
                appWidgetId + 1000,
                WidgetUtils.createWidgetSetupIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(appWidgetId, desktopRemote)
    }

}
