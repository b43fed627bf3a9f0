/*
 * Draws a worker calendar widget by inflating an ordinary off-screen view, styling it through
 * CalendarWorkerViewLogic, drawing it into a bitmap and placing that bitmap in a RemoteViews
 * layout. The widget code picks the layout: Calendar_Worker_42 gets the large one and every other
 * code gets the small one. Both paths read the saved WorkerCalendarConfig from the base class's
 * widgetInfo and store the inflated view in currentView. The EventBus handler later uses that
 * stored view to get a Context and redraw without a new performUpdate call.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarWorkerWidget(widgetId: Int, entity: WidgetConfigEntity): BaseWidgetProvider(widgetId,entity){

    /**
     * Holds the last view inflated by either update path; it is null until the first update, so
     * the event handler does nothing before then.
     */
    private var currentView: View? = null
    /**
     * Shared by both sizes; each update calls collectTextViews on the fresh view before any other
     * viewLogic call.
     */
    private val viewLogic = CalendarWorkerViewLogic()

    override fun performUpdate(context: Context, appWidgetManager: AppWidgetManager, widget: WidgetInfo, entity: WidgetConfigEntity) {
        // Only an exact match on Calendar_Worker_42 takes the large path; any other code,
        // including unknown ones, falls through to the small layout.
        if (entity.code == WidgetType.Calendar_Worker_42.code) {
            updateLargeCalendar(context,appWidgetManager,entity)
        } else {
            updateSmallCalendar(context,appWidgetManager,entity)
        }
    }

    /**
     * EventBus delivers this on the main thread, where the update methods inflate and draw views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: ChangeList) {
        // Redraws only when the change list contains the key resolved by KeyedTextHelper; any
        // other change is ignored.
        if (event.items.contains(KeyedTextHelper.resolveText(""))) {
            // The event carries no Context, so it is borrowed from the last inflated view.
            val view = currentView ?: return
            val context = view.context ?: return
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Uses the same code check as performUpdate, but reads the entity held by the base
            // class.
            if (widgetInfo.code == WidgetType.Calendar_Worker_42.code) {
                updateLargeCalendar(context, appWidgetManager, widgetInfo)
            } else {
                updateSmallCalendar(context, appWidgetManager, widgetInfo)
            }
        }
    }

    private fun updateLargeCalendar(context: Context, appWidgetManager: AppWidgetManager, widget: WidgetConfigEntity) {
        val layoutId = R.layout.view_widget_worker_calendar_42
        // Inflated with no parent, so the view is never attached to a window; it exists only to be
        // drawn into a bitmap.
        val views = LayoutInflater.from(context).inflate(layoutId, null)
        viewLogic.collectTextViews(views)
        // 从小组件实体中获取保存的数据，如果没有则使用默认配置
        val widgetConfig = widgetInfo.parseConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault()
        viewLogic.updateWeekView(context, views)
        // A new default config is built a second time just to pass its text color alongside the
        // saved one.
        viewLogic.updateTextColor(views, widgetInfo, widgetConfig.textColor,
            WorkerCalendarConfig.createDefault().textColor
        )
        currentView = views
        // 创建AppWidget视图
        val widgetViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_42)
        // The first two entries of the returned size are used as the bitmap's dimensions.
        val widgetSize = WidgetUtils.getWidgetSizeFor(context, widget)
        // The whole calendar reaches the widget as one image in ivBg, so any text or color change
        // needs a full redraw and a new updateAppWidget call.
        widgetViews.setImageViewBitmap(R.id.ivBg, WidgetUtils.createBitmapFromView(views,widgetSize[0],widgetSize[1]))

        // 设置点击事件
        widgetViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))

        // 更新小组件
        appWidgetManager.updateAppWidget(widgetId, widgetViews)
    }

    private fun updateSmallCalendar(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widget: WidgetConfigEntity
    ) {
        val layoutId = R.layout.view_widget_worker_calendar_22
        val views = LayoutInflater.from(context).inflate(
            layoutId,
            null)
        viewLogic.collectTextViews(views)
        // 从小组件实体中获取保存的数据，如果没有则使用默认配置
        val widgetConfig = widgetInfo.parseConfig(WorkerCalendarConfig::class.java)
            ?: WorkerCalendarConfig.createDefault()

        viewLogic.updateTitleLayout(context, views)
        viewLogic.updateTextColor(
            views, widgetInfo,
            widgetConfig.textColor,
            WorkerCalendarConfig.createDefault().textColor
        )
        currentView = views
        // 创建AppWidget视图
        val widgetViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_22)
        val widgetSize = WidgetUtils.getWidgetSizeFor(context, widget)
        val bitmap = WidgetUtils.createBitmapFromView(views, widgetSize[0], widgetSize[1])
        // The two clocks are views inside the RemoteViews and not part of the bitmap, so their
        // color is set separately with the same rule as the text.
        val textColor = resolveTextColor(widgetConfig.textColor)
        widgetViews.setTextColor(R.id.textClock1, textColor)
        widgetViews.setTextColor(R.id.textClock2, textColor)
        widgetViews.setImageViewBitmap(R.id.ivBg, bitmap)

        // 设置点击事件
        widgetViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))

        // 更新小组件
        appWidgetManager.updateAppWidget(widgetId, widgetViews)
    }

    /**
     * 颜色被禁用时使用黑色
     */
    private fun resolveTextColor(textColor: ColorBean): Int {
        // For example, a bean with disable set gives Color.BLACK whatever its color holds;
        // otherwise the stored color is returned unchanged.
        if (textColor.disable) return Color.BLACK
        return textColor.color
    }
}
