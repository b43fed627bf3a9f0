/*
 * Receives one page of widgets, or the error code of a failed load.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** 我的桌面挂件页面：显示一页挂件，或加载失败 */
interface MyWidgetView {
    fun showWidgetList(widgets: ArrayList<WidgetBean>)

    fun onLoadFailed(code: Int)
}
