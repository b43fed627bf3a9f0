package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/**
 * What WidgetActionHelper reports to the widget detail screen. The screen implements the first
 * names; the helper calls the second ones, which hand on to them.
 */
interface WidgetResultCallback {
    fun onResult(opType: Int) {}
    fun onWidgetListLoaded(widgets: List<WidgetInfoBean>) {}
    fun onWidgetActionResult(config: WidgetConfigEntity, code: Int) {}
    fun onLoadFailed(reason: Int) {}
    fun onWidgetLoaded(entity: WidgetConfigEntity) {}

    fun onWidgetResolved(config: WidgetConfigEntity, index: Int) = onWidgetActionResult(config, index)
    fun onWidgetInfoLoaded(widgets: List<WidgetInfoBean>) = onWidgetListLoaded(widgets)
    fun onWidgetFound(config: WidgetConfigEntity) = onWidgetLoaded(config)
    fun notifyFailure(reason: Int = 0) = onLoadFailed(reason)
}
