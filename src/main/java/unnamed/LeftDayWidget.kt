/*
 * Home-screen widget showing the remaining lunar days: performUpdate stores the context and
 * redraws, and an EventBus handler redraws again when a matching device-status key arrives. Each
 * redraw inflates a layout, sets the day count, renders it to a bitmap at the widget's size,
 * places that bitmap into RemoteViews with a tap intent and pushes it through AppWidgetManager.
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

/**
 * 描述 剩余天数小组件
 */
class LeftDayWidget(
    widgetId: Int,
    currWidgetConfig: WidgetConfigEntity
) : BaseWidgetProvider(widgetId, currWidgetConfig) {

    /**
     * Set only in performUpdate; while it is null, refreshWidget does nothing.
     */
    private var context: Context? = null

    /**
     * 刷新界面
     */
    private fun refreshWidget() {
        context?.let { ctx ->
            val contentView = LayoutInflater.from(ctx).inflate(R.layout.view_super_widget_cartoonbear_46_1, null)
            contentView.findViewById<TextView>(R.id.tvLeftDay)
                .setText(MyAppWidgetHelper.getRemainingLunarDays().toString())

            val remoteViews = createRemoteViews(ctx, R.layout.layout_super_widget_custom_temple)
            val sizeArr = WidgetUtils.getWidgetSizeFor(ctx, getWidgetInfo())
            remoteViews.setImageViewBitmap(R.id.ivBg, WidgetUtils.createBitmapFromView(contentView, sizeArr[0], sizeArr[1]))
            // The request code is the widget id plus 1000, so id 7 gives 1007, which keeps each
            // widget's intent distinct.
            remoteViews.setOnClickPendingIntent(
                R.id.rootView, PendingIntent.getActivity(ctx, getWidgetId() + 1000,
                    WidgetUtils.createWidgetSetupIntent(), PendingIntent.FLAG_UPDATE_CURRENT)
            )
            AppWidgetManager.getInstance(ctx).updateAppWidget(getWidgetId(), remoteViews)
        }
    }

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        seletedInfo: WidgetInfo,
        currWidgetConfig: WidgetConfigEntity
    ) {
        this.context = context
        refreshWidget()
    }

    /**
     * 设备状态变化时刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(po: ChangeList) {
        // Refreshes once per matching item, so a list holding both keys redraws twice.
        po.items.forEach {
            if (it == KeyedTextHelper.resolveText("")
                || it == KeyedTextHelper.resolveText("")) {
                refreshWidget()
            }
        }
    }
}
