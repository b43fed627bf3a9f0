/*
 * Builds a default-style widget. performUpdate chooses a layout by matching config.category, and
 * an unmatched category falls back to the 2x2 layout. It then creates the remote views, makes a
 * tap on rootView open AppWidgetSelectAct with this widget's id and category, and hands the views
 * to updateWidget.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

/**
 * 默认样式小组件实现
 */
class StyledWidgetProvider(id: Int, config: WidgetConfigEntity) :
    BaseWidgetProvider(id, config, false) {

    override fun performUpdate(
        context: Context,
        manager: AppWidgetManager,
        info: WidgetInfo,
        config: WidgetConfigEntity
    ) {
        // 按类别选择布局，未匹配时使用 2x2
        val layoutId = when(config.category){
            // Branches are tried top to bottom, and the first key equal to the category wins, so
            // if two keys resolve to the same text, the later branch is never reached.
            KeyedTextHelper.resolveText("")->{
                R.layout.new_widget_default_4_2
            }
            KeyedTextHelper.resolveText("")->{
                R.layout.new_widget_default_4_4
            }
            KeyedTextHelper.resolveText("")->{
                R.layout.new_widget_default_4_6
            }
            KeyedTextHelper.resolveText("")->{
                R.layout.new_widget_default_2_1
            }
            KeyedTextHelper.resolveText("")->{
                R.layout.new_widget_default_1_2
            }
            else->{
                R.layout.new_widget_default_2_2
            }
        }
        val views = createRemoteViews(context, layoutId)

        val intent = AppWidgetSelectAct.createIntent(context, widgetId, config.category)
        // The request code widgetId + 1000 gives each widget its own PendingIntent, for example
        // 1007 for widget 7, so FLAG_UPDATE_CURRENT replaces only that widget's extras.
        val pendingIntent = PendingIntent.getActivity(context, widgetId + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        views.setOnClickPendingIntent(R.id.rootView, pendingIntent)

        // Without this call the built views are never shown.
        updateWidget(context, views)
    }
}
