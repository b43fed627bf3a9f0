package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/**
 * Gets a landing wallpaper's picture onto the device, where [LandingConfigManager] finds the
 * selected wallpaper's preview, then tells [callback].
 */
class ThumbnailLoader(private val callback: ElementGroupCallback) {

    fun load(bean: LandingBean) {
        val name = if (bean.make) "${bean.id}${StringDecoder.resolveText("")}" else bean.id.toString()
        val path = StringBuffer(WallPaperModuleHelper.getAppCachePath()).append(name)
            .append(KeyedTextHelper.resolveText("")).toString()
        ElementGroupLoader(bean.id, callback)
            .fetch(listOfNotNull(bean.sourceImage?.takeIf { it.isNotEmpty() }?.let { it to path }))
    }
}
