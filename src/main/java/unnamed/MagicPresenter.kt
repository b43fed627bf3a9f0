package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** Gets a magic wallpaper's element pictures onto the device (where the element list and the renderer read them). */
class MagicPresenter(private val callback: ElementGroupCallback) {

    fun bindMagicBean(bean: MagicBean) {
        ElementGroupLoader(bean.id, callback).fetch(bean.elementGroup
            .filter { !it.materialNo.isNullOrEmpty() && !it.imgUrl.isNullOrEmpty() }
            .map { it.imgUrl!! to elementPath(it.materialNo!!) })
    }

    companion object {
        fun elementPath(materialNo: String): String = StringBuffer(WallPaperModuleHelper.getAppCacheChildPath())
            .append(materialNo).append(KeyedTextHelper.resolveText("")).toString()
    }
}
