package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** What WidgetActionHelper reports to the super-widget detail screen; onResult is the unlock passed. */
interface WidgetActionCallback {
    fun onWidgetLoaded(bean: WidgetInfoBean) {}
    fun onWidgetSelected(widgetConfig: WidgetConfigEntity) {}
    fun onAddWidget(result: Int) {}
    fun onError(code: Int) {}

    fun onResult(code: Int) = onAddWidget(code)
}
