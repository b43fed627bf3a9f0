package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto

/** The widget gallery's lists, as WidgetActionHelper loads them for the category pages. */
interface WidgetDetailCallback {
    fun onWidgetListLoaded(widgetListDto: WidgetListDto) {}
    fun onStatusChanged(status: Int) {}
    fun onTabIndexChanged(index: Int) {}

    fun onDetailLoaded(dto: WidgetListDto) = onWidgetListLoaded(dto)
}
