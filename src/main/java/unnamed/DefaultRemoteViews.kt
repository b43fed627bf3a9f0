/*
 * Fallback widget view that sizes its layout from the bean's column and row counts and wires a
 * click on the settings image in onRefresh; binding content adds nothing.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 描述：未匹配到小组件代码时使用的默认样式
 */
class DefaultRemoteViews(
    context: Context,
    widgetBean: WidgetBean = WidgetBean()
) : BaseRemoteViews(context, widgetBean){
    override fun bindContent() {

    }

    /**
     * Width is the bean's column count and height is its row count.
     */
    override fun getWidgetWidth(): Int = widgetBean.colNum
    override fun getWidgetHeight(): Int = widgetBean.rowNum
    override fun getDefaultImageRes(): Int = 0



    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName,layoutFor(widgetWidth = getWidgetWidth(),widgetHeight = getWidgetHeight()))
    }




    override fun onRefresh() {
        val pendingIntent = createPendingIntent(getWidgetHeight(), getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    /**
     * Picks a layout only on an exact size match, so a size with no branch, such as 3 columns by 3
     * rows, keeps the 2x2 layout; for example colNum 4 and rowNum 2 give widget_default_42.
     */
    private fun layoutFor(widgetWidth: Int, widgetHeight: Int): Int {
        var layout = R.layout.widget_default_22 // 默认布局（2x2 及其他尺寸）
        when {

            widgetHeight == 1 && widgetWidth == 2 ->  layout = R.layout.widget_default_21
            widgetHeight == 2 && widgetWidth == 2 ->  layout = R.layout.widget_default_22
            widgetHeight == 2 && widgetWidth == 4 ->  layout = R.layout.widget_default_42
            widgetHeight == 4 && widgetWidth == 4 ->  layout = R.layout.widget_default_4_4
        }
        return layout
    }
}
