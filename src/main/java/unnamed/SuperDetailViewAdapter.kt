/*
 * On each update, createView builds a new view, and captureWidgetBitmap turns it into the
 * background image of the custom template layout. The root view gets the pending intent for this
 * widget id, and updateWidget pushes the finished views to the home screen.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import com.telvalio.tcbz.R

/**
 * 超级小组件：把详情页里同一款式的视图画成图片放到桌面小组件上，点击进入小组件详情
 */
abstract class SuperDetailViewAdapter(
    widgetId: Int,
    config: WidgetConfigEntity,
    private val createView: (Context) -> View
) : BaseWidgetProvider(widgetId, config, false) {

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        info: WidgetInfo,
        newModel: WidgetConfigEntity
    ) {
        val views = createRemoteViews(context, R.layout.layout_super_widget_custom_temple)
        views.setImageViewBitmap(R.id.ivBg, WidgetUtils.captureWidgetBitmap(createView(context), widgetInfo))
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        updateWidget(context, views)
    }
}
