package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import com.telvalio.tcbz.R

/**
 * 桌面小组件：用详情页里这一款式的编辑视图（WidgetViewFactory 按代码创建，带上已保存的配置）
 * 画成图片放到桌面上，点击进入小组件详情
 */
abstract class EditPreviewWidgetAdapter(widgetId: Int, config: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, config, false) {

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        info: WidgetInfo,
        newModel: WidgetConfigEntity
    ) {
        val provider = WidgetViewFactory.createEditProvider(widgetInfo) ?: return
        provider.bind(context, null)
        val size = WidgetUtils.getWidgetSizeFor(context, widgetInfo)
        val layoutId = if (size[0] > size[1]) R.layout.layout_widget_custom_remote_temple_42
        else R.layout.layout_widget_custom_remote_temple_22
        val views = createRemoteViews(context, layoutId)
        views.setImageViewBitmap(R.id.bg, WidgetUtils.captureWidgetBitmap(provider.widgetView(), widgetInfo))
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        updateWidget(context, views)
    }
}
