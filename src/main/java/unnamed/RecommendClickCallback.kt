package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** A recommended item was tapped in the set-success recommend dialog. */
fun interface RecommendClickCallback {
    fun onItemClick(bean: BaseBean, categoryId: String)
}
